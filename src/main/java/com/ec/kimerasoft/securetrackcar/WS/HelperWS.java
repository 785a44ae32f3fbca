/*
 * Wraps the tracking backend's HTTP endpoints for the app. Each method builds one HttpRequest
 * against the base URL, adds form fields or query parameters, runs it synchronously, and returns
 * either the raw HttpResponse or its body as a String. The String-returning methods fold failures
 * into marker strings: "no" for a non-JSON body, and "Helper: " plus the exception message when
 * something throws. The HttpResponse-returning methods return null on any exception.
 * ValidatorWS.isJSONValid performs the JSON check. The class keeps no state beyond the constant
 * base URL.
 */
package com.ec.kimerasoft.securetrackcar.WS;

import com.kimerasoft_ec.httpclient.HttpRequest;
import com.kimerasoft_ec.httpclient.HttpRequestNoCredentiasl;
import com.kimerasoft_ec.httpclient.HttpResponse;

import java.util.Iterator;

import org.json.JSONObject;

public class HelperWS {

    /**
     * The base URL is read once at class load from the securetrackcar.url system property, with
     * the default used when the property is unset. Every endpoint path is appended directly to it,
     * so the value must end with a slash.
     */
    private final static String URL = System.getProperty("securetrackcar.url", "https://tracking.example/api/");

    public HelperWS() {

    }

    /**
     * Turns a reply shaped like {"error":..., "messages":{...}} into text. When error reads
     * "true", each message value is joined with a trailing newline, so messages
     * {"email":"bad","password":"short"} give "bad\nshort\n", in the object's key iteration order.
     * Any other error value returns the whole object as JSON text.
     */
    public String parserJson(JSONObject jsonObject) {
        String cadena = "";
        try {
            String err = jsonObject.getString("error");
            if (err.equals("true")){
                JSONObject messages = jsonObject.getJSONObject("messages");
                if (messages != null) {
                    Iterator<String> nameItr = messages.keys();
                    while (nameItr.hasNext()) {
                        String key = nameItr.next();
                        cadena += messages.getString(key) + "\n";
                    }
                } else {
                    cadena = "invalid";
                }
            }
            else cadena=jsonObject.toString();
        } catch (Exception e) {
            // A missing "error" or "messages" key, or a messages value that is not an object,
            // makes the getters throw and lands here. The caller then receives this prefixed text
            // instead of a message list.
            cadena = "ErrorActivity: " + e.getMessage();
        }
        return cadena;
    }

    /**
     * Posts the credentials as form fields and returns a String the caller must classify. It is
     * the parserJson result for a JSON body, "no" when the body is not JSON, or "Helper: " plus
     * the message when the request throws.
     */
    public String Login(String username, String password) {
        String result = "";
        try {
            HttpRequest mHttpRequest = new HttpRequest(URL + "login?", false, "POST");
            mHttpRequest.appendFormData("email", username);
            mHttpRequest.appendFormData("password", password);

            HttpResponse mHttpResponse = mHttpRequest.execute();
            result = mHttpResponse.getBody();
            // A body that is a JSON array also passes this check, but new JSONObject then throws,
            // and the catch below yields the "Helper: " string.
            if (ValidatorWS.isJSONValid(result)) {
                JSONObject jsonObject = new JSONObject(result);
                result = parserJson(jsonObject);
            } else {
                result = "no";
            }
        } catch (Exception e) {
            result = "Helper: " + e.getMessage();
        }
        return result;
    }

    /**
     * Sends the same request as Login but returns the raw response, so the caller can read the
     * status and body itself. Any exception leaves the result null.
     */
    public HttpResponse LoginValidate(String username, String password) {
        HttpResponse mHttpResponse = null;
        try {
            HttpRequest mHttpRequest = new HttpRequest(URL + "login?", false, "POST");
            mHttpRequest.appendFormData("email", username);
            mHttpRequest.appendFormData("password", password);
            mHttpResponse = mHttpRequest.execute();

        } catch (Exception e) {

        }
        return mHttpResponse;
    }

    /**
     * The body is returned without the JSON check that the GET helpers below apply, so a non-JSON
     * reply reaches the caller as it is.
     */
    public String GetRutas(String cooperativaId) {
        String result = "";
        try {
            HttpRequest mHttpRequest = new HttpRequest(URL + "cooperativas/getrutas?", false, "POST");
            mHttpRequest.appendFormData("cooperativa_id", cooperativaId);
            HttpResponse mHttpResponse = mHttpRequest.execute();
            result = mHttpResponse.getBody();

        } catch (Exception e) {
            result = "Helper: " + e.getMessage();
        }
        return result;
    }

    public String GetCoordenadas(String rutaId) {
        String result = "";
        try {
            HttpRequest mHttpRequest = new HttpRequest(URL + "cooperativas/getcoordenadas?", false, "POST");
            mHttpRequest.appendFormData("ruta_id", rutaId);
            HttpResponse mHttpResponse = mHttpRequest.execute();
            result = mHttpResponse.getBody();

        } catch (Exception e) {
            result = "Helper: " + e.getMessage();
        }
        return result;
    }

    /**
     * Builds the query string by concatenation. The body is replaced with "no" when it is neither
     * a JSON object nor a JSON array, the same check used by the three GET methods that follow.
     */
    public String Get_Buses(String usuario, String cooperativaId) {
        String result = "";
        try {
            HttpRequest mHttpRequest = new HttpRequest(URL + "unidades?usuario_id=" + usuario + "&cooperativa_id=" + cooperativaId, false, "GET");

            HttpResponse mHttpResponse = mHttpRequest.execute();
            result = mHttpResponse.getBody();

            if (!ValidatorWS.isJSONValid(result)) result = "no";


        } catch (Exception e) {
            result = "Helper: " + e.getMessage();
        }
        return result;
    }

    public String Get_Cooperativas(String tipo_usuario, String usuario) {
        String result = "";
        try {

            HttpRequest mHttpRequest = new HttpRequest(URL + "cooperativas?tipo_usuario=" + tipo_usuario + "&cooperativa_id=" + usuario, false, "GET");
            HttpResponse mHttpResponse = mHttpRequest.execute();
            result = mHttpResponse.getBody();

            if (!ValidatorWS.isJSONValid(result)) result = "no";

        } catch (Exception e) {
            result = "Helper: " + e.getMessage();
        }
        return result;
    }

    public String Get_CooperativasBluetooth() {
        String result = "";
        try {

            HttpRequest mHttpRequest = new HttpRequest(URL + "cooperativas/getall", false, "GET");
            HttpResponse mHttpResponse = mHttpRequest.execute();
            result = mHttpResponse.getBody();

            if (!ValidatorWS.isJSONValid(result)) result = "no";

        } catch (Exception e) {
            result = "Helper: " + e.getMessage();
        }
        return result;
    }

    public String Get_PuntosControlBluetooth(String idcooperativa) {
        String result = "";
        try {

            HttpRequest mHttpRequest = new HttpRequest(URL + "cooperativas/getPC?cooperativa_id=" + idcooperativa, false, "GET");
            HttpResponse mHttpResponse = mHttpRequest.execute();
            result = mHttpResponse.getBody();

            if (!ValidatorWS.isJSONValid(result)) result = "no";

        } catch (Exception e) {
            result = "Helper: " + e.getMessage();
        }
        return result;
    }

    //Get despachos del conductor
    public HttpResponse GetDespachos(String conductor) {
        // As in every HttpResponse-returning method here, an exception from building or executing
        // the request is discarded and null is returned, so callers must check for null before
        // reading the response.
        HttpResponse mHttpResponse = null;
        try {
            HttpRequest mHttpRequest = new HttpRequest(URL + "despachos", false, "POST");
            mHttpRequest.appendFormData("conductor_id", conductor);
            mHttpResponse = mHttpRequest.execute();


        } catch (Exception e) {

        }
        return mHttpResponse;
    }

    //Acknowledge - Recibido por conductor
    public HttpResponse ackDespacho(String despachoId) {
        HttpResponse mHttpResponse = null;
        try {
            HttpRequest mHttpRequest = new HttpRequest(URL + "despachos/ack", false, "POST");
            mHttpRequest.appendFormData("despacho_id", despachoId);
            mHttpResponse = mHttpRequest.execute();

        } catch (Exception e) {

        }
        return mHttpResponse;
    }

    //Boton de panico: envia unidad, conductor y numero
    public HttpResponse panicButton(String unidadId, String conductor, String numero) {

        HttpResponse mHttpResponse = null;
        try {
            HttpRequest mHttpRequest = new HttpRequest(URL + "despachos/panic", false, "POST");
            mHttpRequest.appendFormData("unidad_id", unidadId);
            mHttpRequest.appendFormData("conductor_id", conductor);
            mHttpRequest.appendFormData("numero", numero);

            mHttpResponse = mHttpRequest.execute();
        } catch (Exception ignored) {

        }
        return mHttpResponse;
    }

    public HttpResponse GetDespachoEnLinea(String despachoId, String ticket) {
        HttpResponse mHttpResponse = null;
        try {
            HttpRequest mHttpRequest = new HttpRequest(URL + "despachos/enlinea", false, "POST");
            mHttpRequest.appendFormData("despacho_id", despachoId);
            mHttpRequest.appendFormData("ticket", ticket);

            mHttpResponse = mHttpRequest.execute();
        } catch (Exception e) {

        }
        return mHttpResponse;
    }

    public HttpResponse GetDespachosSocios(String unidadId, String desde, String hasta) {
        HttpResponse mHttpResponse = null;
        try {
            HttpRequest mHttpRequest = new HttpRequest(URL + "despachos/socios", false, "POST");
            mHttpRequest.appendFormData("unidad_id", unidadId);
            mHttpRequest.appendFormData("desde", desde);
            mHttpRequest.appendFormData("hasta", hasta);
            mHttpResponse = mHttpRequest.execute();
        } catch (Exception e) {

        }
        return mHttpResponse;
    }

    public HttpResponse GetVelocidadGeneral(String cooperativaId, String userid, String desde, String hasta) {
        HttpResponse mHttpResponse = null;
        try {
            HttpRequest mHttpRequest = new HttpRequest(URL + "unidad/velocidadGeneral", false, "POST");
            mHttpRequest.appendFormData("cooperativaId", cooperativaId);
            mHttpRequest.appendFormData("usuario_id", userid);
            // Widens the day-only dates to full-day bounds: desde gets the first second and hasta
            // the last second of its day. Passing the same day as both therefore covers that whole
            // day.
            mHttpRequest.appendFormData("desde", desde + " 00:00:00");
            mHttpRequest.appendFormData("hasta", hasta + " 23:59:59");
            mHttpResponse = mHttpRequest.execute();

        } catch (Exception e) {

        }
        return mHttpResponse;
    }

    public HttpResponse GetVelocidadEspecifica(String cooperativaId, String unidadid, String userid, String desde, String hasta) {
        HttpResponse mHttpResponse = null;
        try {
            HttpRequest mHttpRequest = new HttpRequest(URL + "unidad/velocidadEspecifica", false, "POST");
            mHttpRequest.appendFormData("cooperativaId", cooperativaId);
            mHttpRequest.appendFormData("usuario_id", userid);
            mHttpRequest.appendFormData("desde", desde + " 00:00:00");
            mHttpRequest.appendFormData("hasta", hasta + " 23:59:59");
            // The unidad_id field is sent only for a non-empty value, so an empty string leaves it
            // out of the form. A null unidadid throws here, and the method returns null.
            if (!unidadid.isEmpty()) {
                mHttpRequest.appendFormData("unidad_id", unidadid);
            }
            mHttpResponse = mHttpRequest.execute();
        } catch (Exception e) {

        }
        return mHttpResponse;
    }

    public HttpResponse GetDireccion(String lat, String lon) {
        HttpResponse mHttpResponse = null;
        try {
            // Calls a separate reverse-geocoding service through the no-credentials request class,
            // taking its base from the securetrackcar.geocoding system property. Latitude and
            // longitude go into the query as text, with JSON output requested.
            HttpRequestNoCredentiasl mHttpRequest = new HttpRequestNoCredentiasl(System.getProperty("securetrackcar.geocoding", "https://geocoding.example/reverse") + "?format=json&lat=" + lat + "&lon=" + lon, false, "GET");

            mHttpResponse = mHttpRequest.execute();
        } catch (Exception e) {

        }
        return mHttpResponse;
    }
}
