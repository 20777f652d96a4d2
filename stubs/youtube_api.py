#!/usr/bin/env python3
"""Stand-in for the YouTube Data API v3 server: answers search, videos and playlistItems, the calls
that the app makes, from a data file of made-up videos, keys and playlists.

The client library's root URL is fixed, so this listens as an https proxy: the app's JVM sends its
CONNECT for www.googleapis.com here (https.proxyHost, https.proxyPort) and trusts the certificate
that this makes in stubs/tls/ (javax.net.ssl.trustStore=stubs/tls/trust.p12, password changeit).
Every request spends one unit of its key's quota; a key not listed, or with none left, gets 403.

    python3 stubs/youtube_api.py [--port 8443] [--data stubs/youtube_data.json]
"""
import argparse
import json
import os
import ssl
import subprocess
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HOST = "www.googleapis.com"
TLS = os.path.join(os.path.dirname(os.path.abspath(__file__)), "tls")


def tls_context():
    """Makes, once, the certificate for HOST and the trust store that the app's JVM reads."""
    cert, key, store = (os.path.join(TLS, name) for name in ("cert.pem", "key.pem", "trust.p12"))
    if not os.path.exists(store):
        os.makedirs(TLS, exist_ok=True)
        subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "3650",
                        "-subj", "/CN=" + HOST, "-addext", "subjectAltName=DNS:" + HOST,
                        "-keyout", key, "-out", cert], check=True, capture_output=True)
        subprocess.run(["keytool", "-importcert", "-noprompt", "-alias", "youtube-stub", "-file", cert,
                        "-keystore", store, "-storetype", "PKCS12", "-storepass", "changeit"],
                       check=True, capture_output=True)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(cert, key)
    return context


def error(status, reason, message):
    return status, {"error": {"code": status, "message": message,
                              "errors": [{"domain": "youtube", "reason": reason, "message": message}]}}


class YoutubeApi:
    def __init__(self, data):
        self.quota = data["keys"]
        self.playlists = data["playlists"]
        self.videos = data["videos"]
        self.lock = threading.Lock()

    def answer(self, call, query):
        with self.lock:
            key = query.get("key")
            if self.quota.get(key, 0) <= 0:
                return error(403, "quotaExceeded", "The request cannot be completed because you have exceeded your quota.")
            self.quota[key] -= 1
        if call == "search":
            return 200, self.page(self.search(query), query, lambda vid: {"kind": "youtube#searchResult",
                                                                          "id": {"kind": "youtube#video", "videoId": vid}})
        if call == "videos":
            ids = [vid for vid in query.get("id", "").split(",") if vid in self.videos]
            return 200, {"items": [self.video(vid, query.get("part", "")) for vid in ids]}
        if call == "playlistItems":
            if query.get("playlistId") not in self.playlists:
                return error(404, "playlistNotFound", "The playlist cannot be found.")
            return 200, self.page(self.playlists[query["playlistId"]], query,
                                  lambda vid: {"contentDetails": {"videoId": vid}})
        return error(404, "notFound", "Not found")

    def search(self, query):
        related = query.get("relatedToVideoId")
        if related:
            lists = [ids for ids in self.playlists.values() if related in ids]
            found = [vid for vid in self.videos if vid != related and any(vid in ids for ids in lists)]
        else:
            words = query.get("q", "").lower().split()
            found = [vid for vid, (title, _, _) in self.videos.items()
                     if all(word in title.lower().split() for word in words)]
        if query.get("order") == "date":
            found.sort(key=lambda vid: self.videos[vid][1], reverse=True)
        return found

    def page(self, ids, query, item):
        start = int(query.get("pageToken") or 0)
        size = int(query.get("maxResults") or 5)
        body = {"pageInfo": {"totalResults": len(ids), "resultsPerPage": size},
                "items": [item(vid) for vid in ids[start:start + size]]}
        if start + size < len(ids):
            body["nextPageToken"] = str(start + size)
        return body

    def video(self, vid, part):
        title, published, views = self.videos[vid]
        item = {"kind": "youtube#video", "id": vid}
        if "snippet" in part:
            item["snippet"] = {"title": title, "publishedAt": published, "thumbnails": {
                size: {"url": "https://i.ytimg.com/vi/%s/%s.jpg" % (vid, size)} for size in ("default", "medium", "high")}}
        if "statistics" in part:
            item["statistics"] = {"viewCount": str(views)}
        return item


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def do_CONNECT(self):
        if self.path != HOST + ":443":
            self.send_error(403, "Only " + HOST + " is served here")
            return
        self.send_response(200, "Connection established")
        self.end_headers()
        self.connection = self.server.tls.wrap_socket(self.connection, server_side=True)
        self.rfile = self.connection.makefile("rb")
        self.wfile = self.connection.makefile("wb")
        self.close_connection = False

    def do_GET(self):
        url = urlparse(self.path)
        query = {name: values[0] for name, values in parse_qs(url.query).items()}
        status, body = self.server.api.answer(url.path.rsplit("/", 1)[-1], query)
        data = json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=UTF-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    parser = argparse.ArgumentParser()
    parser.add_argument("--port", type=int, default=8443)
    parser.add_argument("--data", default=os.path.join(os.path.dirname(os.path.abspath(__file__)), "youtube_data.json"))
    args = parser.parse_args()
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.tls = tls_context()
    with open(args.data) as f:
        server.api = YoutubeApi(json.load(f))
    server.serve_forever()
