"""Stand-in for the tracking backend and the reverse-geocoding service that HelperWS calls, which
can't be reached here. Python 3 standard library only; a small data set of its own, from which each
answer is computed. Run: python3 stubs/tracking_server.py [port]  (127.0.0.1, default 8080)."""
import json, secrets, sys, time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit


def table(keys, *rows):
    return [dict(zip(keys.split(), row)) for row in rows]


COOPERATIVAS = table("id nombre", ("1", "Cooperativa Norte"), ("2", "Cooperativa Sur"))
USUARIOS = table("id email password nombre tipo_usuario cooperativa_id",
                 ("1", "admin@norte.ec", "admin1", "Ana", "admin", "1"),
                 ("2", "socio@norte.ec", "socio2", "Luis", "socio", "1"),
                 ("3", "chofer@sur.ec", "chofer3", "Eva", "conductor", "2"))
RUTAS = table("id cooperativa_id nombre", ("1", "1", "Centro - Terminal"), ("2", "1", "Norte - Sur"),
              ("3", "2", "Malecon - Playa"))
COORDENADAS = table("ruta_id orden lat lon", ("1", 1, -2.1946, -79.8786), ("1", 2, -2.1416, -79.8896),
                    ("2", 1, -2.1300, -79.9000), ("3", 1, -2.1946, -79.8786))
UNIDADES = table("id placa usuario_id cooperativa_id", ("1", "GBA-101", "2", "1"),
                 ("2", "GBA-102", "1", "1"), ("3", "GSB-201", "3", "2"))
PUNTOS = table("id cooperativa_id nombre", ("1", "1", "Terminal"), ("2", "2", "Malecon"),
               ("3", "2", "Mercado Central"))
DESPACHOS = table("id conductor_id unidad_id fecha ticket recibido",
                  ("1", "3", "3", "2026-12-01 08:00:00", "T-100", False),
                  ("2", "3", "3", "2026-12-05 09:00:00", "T-101", False),
                  ("3", "2", "1", "2026-12-03 07:30:00", "T-102", False))
VELOCIDADES = table("unidad_id fecha velocidad", ("1", "2026-12-01 10:00:00", 45),
                    ("2", "2026-12-01 11:00:00", 72), ("1", "2026-12-02 12:00:00", 60),
                    ("3", "2026-12-01 09:00:00", 38))
LUGARES = table("display_name lat lon", ("Terminal Terrestre, Guayaquil", -2.1416, -79.8896),
                ("Malecon 2000, Guayaquil", -2.1946, -79.8786))
PANICOS = []


def where(rows, **match):
    return [r for r in rows if all(r[k] == v for k, v in match.items())]


def within(fecha, f):
    desde, hasta = f.get("desde", ""), f.get("hasta", "")
    return desde <= fecha[:len(desde)] and fecha[:len(hasta)] <= hasta


def unidades(f):
    rows = where(UNIDADES, cooperativa_id=f.get("cooperativa_id", f.get("cooperativaId")))
    if where(USUARIOS, id=f.get("usuario_id"), tipo_usuario="socio"):
        rows = where(rows, usuario_id=f["usuario_id"])
    return rows


def velocidades(f):
    ids = [u["id"] for u in unidades(f) if f.get("unidad_id", u["id"]) == u["id"]]
    return [v for v in VELOCIDADES if v["unidad_id"] in ids and within(v["fecha"], f)]


def login(f, h):
    messages = {k: "El campo %s es obligatorio" % k for k in ("email", "password") if not f.get(k)}
    usuario = where(USUARIOS, email=f.get("email"), password=f.get("password"))
    if not messages and not usuario:
        messages["login"] = "Email o clave incorrectos"
    if messages:
        return {"error": "true", "messages": messages}
    h.cookie = "sesion=" + secrets.token_hex(8)
    return {"error": "false", "usuario": {k: v for k, v in usuario[0].items() if k != "password"}}


def despacho(f, h, **match):
    found = where(DESPACHOS, id=f.get("despacho_id"), **match)
    if not found:
        h.status = 404
        return {"error": "true", "messages": {"despacho_id": "Despacho no encontrado"}}
    return found[0]


def ack(f, h):
    found = despacho(f, h)
    if h.status == 200:
        found["recibido"] = True
    return found


def panic(f, h):
    PANICOS.append({"id": str(len(PANICOS) + 1), "unidad_id": f.get("unidad_id"), "conductor_id": f.get("conductor_id"),
                    "numero": f.get("numero"), "fecha": time.strftime("%Y-%m-%d %H:%M:%S")})
    return PANICOS[-1]


def reverse(f, h):
    try:
        lat, lon = float(f["lat"]), float(f["lon"])
    except (KeyError, ValueError):
        h.status = 400
        return {"error": "lat y lon deben ser numeros"}
    return min(LUGARES, key=lambda p: (p["lat"] - lat) ** 2 + (p["lon"] - lon) ** 2)


ROUTES = {
    "/api/login": login,
    "/api/cooperativas/getrutas": lambda f, h: where(RUTAS, cooperativa_id=f.get("cooperativa_id")),
    "/api/cooperativas/getcoordenadas": lambda f, h: where(COORDENADAS, ruta_id=f.get("ruta_id")),
    "/api/unidades": lambda f, h: unidades(f),
    "/api/cooperativas": lambda f, h: COOPERATIVAS if f.get("tipo_usuario") == "admin"
    else where(COOPERATIVAS, id=f.get("cooperativa_id")),
    "/api/cooperativas/getall": lambda f, h: COOPERATIVAS,
    "/api/cooperativas/getPC": lambda f, h: where(PUNTOS, cooperativa_id=f.get("cooperativa_id")),
    "/api/despachos": lambda f, h: where(DESPACHOS, conductor_id=f.get("conductor_id")),
    "/api/despachos/ack": ack,
    "/api/despachos/panic": panic,
    "/api/despachos/enlinea": lambda f, h: despacho(f, h, ticket=f.get("ticket")),
    "/api/despachos/socios": lambda f, h: [d for d in where(DESPACHOS, unidad_id=f.get("unidad_id"))
                                           if within(d["fecha"], f)],
    "/api/unidad/velocidadGeneral": lambda f, h: velocidades(f),
    "/api/unidad/velocidadEspecifica": lambda f, h: velocidades(f),
    "/reverse": reverse,
}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        length = int(self.headers.get("Content-Length") or 0)
        fields = parse_qs(url.query)
        fields.update(parse_qs(self.rfile.read(length).decode()))
        route = ROUTES.get(url.path)
        self.status, self.cookie = 200, None
        if route:
            body, kind = json.dumps(route({k: v[0] for k, v in fields.items()}, self)), "application/json"
        else:
            self.status, body, kind = 404, "No encontrado: " + url.path, "text/plain"
        self.send_response(self.status)
        self.send_header("Content-Type", kind + "; charset=utf-8")
        if self.cookie:
            self.send_header("Set-Cookie", self.cookie + "; Path=/; HttpOnly")
        self.end_headers()
        self.wfile.write(body.encode())

    do_POST = do_GET

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8080), Handler).serve_forever()
