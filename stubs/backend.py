#!/usr/bin/env python3
"""Stand-in for the app's own backend, plain http on this machine: GET /apps?package=P lists the
maker's other apps (all but P) as {"listApp": [...]}, GET /keys the YouTube API keys, both from a
data file. The app reaches it through ServiceBuilder's base URL (system property backend.url,
http://localhost:8089/ by default).

    python3 stubs/backend.py [--port 8089] [--data stubs/backend_data.json]
"""
import argparse
import json
import os
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        data = self.server.data
        if url.path == "/apps":
            asking = parse_qs(url.query).get("package", [None])[0]
            body = {"listApp": [app for app in data["apps"] if app["packageName"] != asking]}
        elif url.path == "/keys":
            body = data["keys"]
        else:
            self.send_error(404)
            return
        out = json.dumps(body).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(out)))
        self.end_headers()
        self.wfile.write(out)


if __name__ == "__main__":
    parser = argparse.ArgumentParser()
    parser.add_argument("--port", type=int, default=8089)
    parser.add_argument("--data", default=os.path.join(os.path.dirname(os.path.abspath(__file__)), "backend_data.json"))
    args = parser.parse_args()
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    with open(args.data) as f:
        server.data = json.load(f)
    server.serve_forever()
