/*
 * Static JSON helpers for the web-service layer. They provide a syntax check that accepts either a
 * JSON object or an array, two routines that flatten an "errors" object into newline-separated
 * text, and a lookup that reads one key as a string with "" as the fallback.
 */
package com.ec.kimerasoft.securetrackcar.WS;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ValidatorWS {
    /**
     * Tries an object first and an array only if that parse fails, returning false only when both
     * throw JSONException.
     */
    public static boolean isJSONValid(String JSON_STRING) {
        try {
            new JSONObject(JSON_STRING);
        } catch (JSONException e) {
            try {
                new JSONArray(JSON_STRING);
            } catch (JSONException ne) {
                return false;
            }
        }
        return true;
    }

    public static String parserJson(JSONObject jsonObject) {
        String cadena = "";

        try {
            JSONObject error = jsonObject.getJSONObject("errors");

            if (error != null) {
                Iterator<String> nameItr = error.keys();
                while (nameItr.hasNext()) {
                    String key = nameItr.next();
                    cadena += error.get(key) + "\n";
                }
            } else {
                cadena = "invalid";
            }
        } catch (Exception e) {
            cadena = "Error Sintaxis: " + e.getMessage();
        }
        return cadena;
    }

    /**
     * Does the same flattening as parserJson and differs only in the message prefix returned when
     * "errors" is missing or is not an object.
     */
    public static String parserJsonError(JSONObject jsonObject) {
        String cadena = "";

        try {
            JSONObject verrores = jsonObject.getJSONObject("errors");

            if (verrores != null) {
                Iterator<String> nameItr = verrores.keys();
                while (nameItr.hasNext()) {
                    String key = nameItr.next();
                    cadena += verrores.get(key) + "\n";
                }
            } else {
                cadena = "invalid";
            }
        } catch (Exception e) {
            cadena = "ErrorActivity Sintaxis: " + e.getMessage();
        }
        return cadena;
    }

    /**
     * Returns "" when the key is absent, holds JSON null, or throws on reading, so callers cannot
     * tell these cases apart from an empty string value.
     */
    public static String parserJsonArray(JSONObject vres, String vdatabuscar) {
        String valor = "";
        try {

            if (vres.has(vdatabuscar) && (!vres.isNull(vdatabuscar))) {
                valor = vres.getString(vdatabuscar);
            }
        } catch (Exception e) {

        }
        return valor;
    }
}
