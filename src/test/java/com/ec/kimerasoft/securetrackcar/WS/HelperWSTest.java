/*
 * Calls HelperWS methods against the stub server and checks the parsed results. Some methods
 * return a String and others an HttpResponse read through getBody. State changes persist on the
 * stub between calls: acknowledging a dispatch is visible to the next fetch.
 */
package com.ec.kimerasoft.securetrackcar.WS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Against stubs/tracking_server.py, which the build starts on the port that the settings name. */
public class HelperWSTest {

    /**
     * A new helper is created for each test instance.
     */
    private final HelperWS helper = new HelperWS();

    /**
     * Parses the array text and returns the value of key in the element at index. It throws if the
     * element or key is missing.
     */
    private static String field(String array, int index, String key) throws Exception {
        return new JSONArray(array).getJSONObject(index).getString(key);
    }

    @Test
    public void loginGivesTheUserOrTheJoinedMessages() throws Exception {
        // A successful login returns a JSON object with a usuario object whose text contains no
        // password.
        String ok = helper.Login("socio@norte.ec", "socio2");
        assertEquals("socio", new JSONObject(ok).getJSONObject("usuario").getString("tipo_usuario"));
        assertFalse(ok.contains("password"));
        // Failure messages end with "\n", as the error parsers join them.
        assertEquals("Email o clave incorrectos\n", helper.Login("socio@norte.ec", "otra"));
        // With both fields empty, both messages come back: email first, then password.
        assertEquals("El campo email es obligatorio\nEl campo password es obligatorio\n", helper.Login("", ""));
        // LoginValidate returns the response object rather than a string.
        assertEquals("Ana", new JSONObject(helper.LoginValidate("admin@norte.ec", "admin1").getBody())
                .getJSONObject("usuario").getString("nombre"));
    }

    @Test
    public void routesAndTheirPoints() throws Exception {
        assertEquals("Norte - Sur", field(helper.GetRutas("1"), 1, "nombre"));
        assertEquals("-2.13", field(helper.GetCoordenadas("2"), 0, "lat"));
    }

    @Test
    public void busesOfAPartnerAndCooperativesByUserType() throws Exception {
        // With first argument "2" one bus comes back; with "1", two.
        String socio = helper.Get_Buses("2", "1");
        assertEquals(1, new JSONArray(socio).length());
        assertEquals("GBA-101", field(socio, 0, "placa"));
        assertEquals(2, new JSONArray(helper.Get_Buses("1", "1")).length());
        assertEquals(2, new JSONArray(helper.Get_Cooperativas("admin", "1")).length());
        // A conductor with argument "2" sees only Cooperativa Sur.
        String conductor = helper.Get_Cooperativas("conductor", "2");
        assertEquals(1, new JSONArray(conductor).length());
        assertEquals("Cooperativa Sur", field(conductor, 0, "nombre"));
    }

    @Test
    public void ackMarksTheDriversDispatchReceived() throws Exception {
        // Expects dispatch 1 not yet acknowledged. Because the ack persists on the stub, this
        // check assumes a stub that has not been acked before.
        assertFalse(new JSONArray(helper.GetDespachos("3").getBody()).getJSONObject(0).getBoolean("recibido"));
        assertTrue(new JSONObject(helper.ackDespacho("1").getBody()).getBoolean("recibido"));
        assertTrue(new JSONArray(helper.GetDespachos("3").getBody()).getJSONObject(0).getBoolean("recibido"));
        // An unknown id yields an error object, which parserJson turns into its message plus "\n".
        assertEquals("Despacho no encontrado\n", helper.parserJson(new JSONObject(helper.ackDespacho("9").getBody())));
    }

    @Test
    public void dispatchByTicketAndPartnersDispatchesInRange() throws Exception {
        assertEquals("T-101", new JSONObject(helper.GetDespachoEnLinea("2", "T-101").getBody()).getString("ticket"));
        // The error flag arrives as the string "true".
        assertEquals("true", new JSONObject(helper.GetDespachoEnLinea("2", "T-100").getBody()).getString("error"));
        // Within this date range, only dispatch 1 belongs to the partner.
        JSONArray socios = new JSONArray(helper.GetDespachosSocios("3", "2026-12-01", "2026-12-04").getBody());
        assertEquals("1", socios.getJSONObject(0).getString("id"));
        assertEquals(1, socios.length());
    }

    @Test
    public void panicAlertIsRecorded() throws Exception {
        JSONObject alerta = new JSONObject(helper.panicButton("3", "3", "0991234567").getBody());
        assertEquals("0991234567", alerta.getString("numero"));
        assertEquals("3", alerta.getString("unidad_id"));
        assertFalse(alerta.getString("id").isEmpty());
    }

    @Test
    public void speedReportsCoverWholeDaysAndTheChosenUnit() throws Exception {
        // Equal start and end dates still return two rows, so the end date covers its whole day.
        assertEquals(2, new JSONArray(helper.GetVelocidadGeneral("1", "1", "2026-12-01", "2026-12-01").getBody()).length());
        // The exact body text is compared, so the stub's spacing and field order matter.
        assertEquals("[{\"unidad_id\": \"2\", \"fecha\": \"2026-12-01 11:00:00\", \"velocidad\": 72}]",
                helper.GetVelocidadEspecifica("1", "2", "1", "2026-12-01", "2026-12-02").getBody());
        // An empty unit argument returns all three readings in the range.
        assertEquals(3, new JSONArray(helper.GetVelocidadEspecifica("1", "", "1", "2026-12-01", "2026-12-02").getBody()).length());
    }

    @Test
    public void addressOfTheNearestPlace() throws Exception {
        // Coordinates map to the nearest known place; non-numeric input yields an object with an
        // error key.
        assertEquals("Terminal Terrestre, Guayaquil",
                new JSONObject(helper.GetDireccion("-2.14", "-79.89").getBody()).getString("display_name"));
        assertEquals("Malecon 2000, Guayaquil",
                new JSONObject(helper.GetDireccion("-2.19", "-79.87").getBody()).getString("display_name"));
        assertTrue(new JSONObject(helper.GetDireccion("x", "y").getBody()).has("error"));
    }
}
