#!/usr/bin/env python3
"""Stand-in for the servers this app talks to, on 127.0.0.1 only (Python 3, standard library).

One small local server plays four parts, each under its own path, which Constants' base-URL
settings point at:
  /dimpyva/   the restaurant's DimPyva API: products (from catalogue.json beside this file),
              clients kept by phone, orders numbered from 1
  /firebase/  the Firebase database's REST read of settings.json
  /telegram/  the Telegram Bot API's sendMessage for any bot token, messages kept by chat
  /cardpr/    CardPr's createOrUpdateUser: cards kept by card number, answered with a link
              that names the card
GET /state answers everything kept (clients, orders, messages, cards), so a run can read back
what reached the server. Usage: server.py [port] (default 8765).
"""
import json
import os
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "catalogue.json"), encoding="utf-8") as f:
    DATA = json.load(f)

LOCK = threading.Lock()
STATE = {
    "clients": {c["phone"]: c for c in DATA["clients"]},
    "orders": [],
    "messages": {},
    "cards": {},
}


class Handler(BaseHTTPRequestHandler):
    def answer(self, value, status=200):
        body = json.dumps(value, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def body(self):
        raw = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("utf-8")
        if self.headers.get("Content-Type", "").startswith("application/x-www-form-urlencoded"):
            return {k: v[0] for k, v in parse_qs(raw).items()}
        return json.loads(raw) if raw else {}

    def do_GET(self):
        url = urlparse(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        with LOCK:
            if url.path == "/dimpyva/products":
                return self.answer(DATA["products"])
            if url.path == "/dimpyva/clients":
                client = STATE["clients"].get(query.get("phone", ""))
                return self.answer([client] if client else [])
            if url.path == "/firebase/settings.json":
                return self.answer(DATA["settings"])
            if url.path == "/state":
                return self.answer(STATE)
        self.answer({"error": "not found"}, 404)

    def do_POST(self):
        path = urlparse(self.path).path
        body = self.body()
        with LOCK:
            if path == "/dimpyva/clients":
                body["id"] = max([c["id"] for c in STATE["clients"].values()] + [0]) + 1
                body.setdefault("bonus", 0.0)
                body.setdefault("bonusPercent", 0)
                STATE["clients"][body["phone"]] = body
                return self.answer(body)
            if path == "/dimpyva/orders":
                STATE["orders"].append(body)
                return self.answer({"orderId": len(STATE["orders"])})
            if path.startswith("/telegram/bot") and path.endswith("/sendMessage"):
                message = {"chat": {"id": body["chat_id"]}, "text": body["text"]}
                STATE["messages"].setdefault(body["chat_id"], []).append(body["text"])
                return self.answer({"ok": True, "result": message})
            if path == "/cardpr/createOrUpdateUser":
                STATE["cards"][body["cardnumber"]] = body
                host = "http://%s:%d" % self.server.server_address
                return self.answer({"cardGPayURL": host + "/cardpr/card/" + body["cardnumber"]})
        self.answer({"error": "not found"}, 404)

    def do_PUT(self):
        path = urlparse(self.path).path
        body = self.body()
        with LOCK:
            if path == "/dimpyva/clients":
                old = next((c for c in STATE["clients"].values() if c["id"] == body.get("id")), None)
                if old is None:
                    return self.answer({"error": "no such client"}, 404)
                del STATE["clients"][old["phone"]]
                STATE["clients"][body["phone"]] = dict(old, **body)
                return self.answer(STATE["clients"][body["phone"]])
        self.answer({"error": "not found"}, 404)

    def log_message(self, fmt, *args):
        sys.stderr.write("stub: " + fmt % args + "\n")


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("stub server on 127.0.0.1:%d" % port, flush=True)
    server.serve_forever()
