/*
 * Checks the static ValidatorWS helpers on literal JSON without any network: validity detection,
 * error joining with method-specific failure prefixes, and lookups of absent or null keys.
 */
package com.ec.kimerasoft.securetrackcar.WS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class ValidatorWSTest {

    @Test
    public void isJSONValidTakesObjectsAndArraysOnly() {
        assertTrue(ValidatorWS.isJSONValid("{\"a\":1}"));
        assertTrue(ValidatorWS.isJSONValid("[1,2]"));
        // Plain text that is neither an object nor an array is rejected.
        assertFalse(ValidatorWS.isJSONValid("no"));
    }

    @Test
    public void parsersJoinErrorsAndPrefixTheirOwnFailure() throws Exception {
        JSONObject errors = new JSONObject("{\"errors\":{\"email\":\"x\",\"password\":\"y\"}}");
        // Each value under errors is followed by "\n", in the order email then password.
        assertEquals("x\ny\n", ValidatorWS.parserJson(errors));
        assertEquals("x\ny\n", ValidatorWS.parserJsonError(errors));
        JSONObject none = new JSONObject("{}");
        // Without an errors key, each method returns its own prefix followed by the failure text.
        assertTrue(ValidatorWS.parserJson(none).startsWith("Error Sintaxis: "));
        assertTrue(ValidatorWS.parserJsonError(none).startsWith("ErrorActivity Sintaxis: "));
    }

    @Test
    public void parserJsonArrayGivesEmptyForAbsentOrNull() throws Exception {
        JSONObject vres = new JSONObject("{\"nombre\":\"Norte\",\"vacio\":null}");
        assertEquals("Norte", ValidatorWS.parserJsonArray(vres, "nombre"));
        // An absent key and an explicit JSON null both give an empty string.
        assertEquals("", ValidatorWS.parserJsonArray(vres, "id"));
        assertEquals("", ValidatorWS.parserJsonArray(vres, "vacio"));
    }
}
