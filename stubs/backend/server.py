"""Backend stand-in for the rental-lock app: HTTPS on 127.0.0.1:443 (started by start.sh).

The app's hosts reach it through stubs/hosts. Paths after /api/ answer with the envelope
{code, msg, data}; the object-store and push hosts go to storage.py. State lives for the run.
"""
import email.parser
import email.policy
import json
import os
import ssl
import sys
import traceback
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

import state
from state import ApiError, ROUTES, LOCK, DATA, tokens, users
import accounts, houses, tenants, wallet, messages, ble, storage  # noqa: F401 (they register routes)


class Req:
    """What a handler gets: params (query + form), files, the user of the token and its login's userAgent."""

    def __init__(self, h, query, body):
        self.headers = h.headers
        self.params, self.files = {}, {}
        for k, v in parse_qs(query, keep_blank_values=True).items():
            self.params[k] = v[-1]
        ctype = h.headers.get('Content-Type', '')
        if ctype.startswith('application/x-www-form-urlencoded'):
            for k, v in parse_qs(body.decode('utf-8'), keep_blank_values=True).items():
                self.params[k] = v[-1]
        elif ctype.startswith('multipart/form-data'):
            msg = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
                b'Content-Type: ' + ctype.encode() + b'\r\n\r\n' + body)
            for part in msg.iter_parts():
                name = part.get_param('name', header='content-disposition')
                data = part.get_payload(decode=True) or b''
                if part.get_filename():
                    self.files[name] = (part.get_filename(), data)
                else:
                    self.params[name] = data.decode('utf-8')
        self.token = (h.headers.get('Authorization') or '').strip()
        t = tokens.get(self.token)
        self.user = users.get(t['userId']) if t else None
        self.agent = t['agent'] if t else ''


def dispatch(method, path, req):
    for m, rx, auth, fn in ROUTES:
        hit = rx.match(path)
        if m == method and hit:
            if auth and not req.user:
                raise ApiError(4011, '登录时效已过，请重新登录！')
            return fn(req, *[int(g) for g in hit.groups()])
    raise ApiError(404, '接口不存在')


def short(params):
    """Parameters for the log: passwords hidden, long values (images) cut."""
    return {k: '***' if 'assword' in k else v if len(v) < 80 else v[:20] + '...(%d)' % len(v) for k, v in params.items()}


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def send(self, status, body, ctype='application/json;charset=UTF-8', headers=None):
        self.send_response(status)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        for k, v in (headers or {}).items():
            self.send_header(k, v)
        self.end_headers()
        if self.command != 'HEAD':
            self.wfile.write(body)

    def handle_any(self):
        host = (self.headers.get('Host') or '').split(':')[0].lower()
        url = urlsplit(self.path)
        body = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        with LOCK:
            if host.endswith('aliyuncs.com'):
                return storage.oss(self, host, url, body)
            if host == 'device.jpush.cn':
                return storage.push(self, url)
            if url.path.startswith('/pages/'):
                page = DATA['pages'].get(url.path[7:].replace('.html', ''))
                return self.send(200 if page else 404, (page or 'Not Found').encode(), 'text/html;charset=UTF-8')
            if not url.path.startswith('/api/'):
                return self.send(404, b'Not Found', 'text/plain')
            path = url.path[5:].strip('/')
            code, msg, data, req = 200, '操作成功', None, None
            try:
                req = Req(self, url.query, body)
                data = dispatch(self.command, path, req)
            except ApiError as e:
                code, msg = e.code, e.msg
            except Exception:
                traceback.print_exc()
                code, msg = 500, '服务器繁忙，请稍后再试'
            out = json.dumps({'code': code, 'msg': msg, 'data': data}, ensure_ascii=False)
            print('%s %s%s %s -> %d %s' % (self.command, host, url.path, short(req.params) if req else '',
                                          code, msg if code != 200 else ''), flush=True)
            self.send(404 if code == 404 else 200, out.encode('utf-8'))

    do_GET = do_POST = do_PUT = do_DELETE = do_HEAD = handle_any

    def log_message(self, fmt, *args):
        pass


class Server(ThreadingHTTPServer):
    """TLS per connection; the handshake runs in the connection's own thread."""
    daemon_threads = True

    def get_request(self):
        sock, addr = self.socket.accept()
        return self.ctx.wrap_socket(sock, server_side=True, do_handshake_on_connect=False), addr

    def handle_error(self, request, client_address):
        print('connection error: %s' % sys.exc_info()[1], flush=True)


def main():
    work = state.WORK
    state.load_system_messages()
    storage.load_samples()
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(os.path.join(work, 'cert.pem'), os.path.join(work, 'key.pem'))
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 443
    srv = Server(('127.0.0.1', port), Handler)
    srv.ctx = ctx
    print('backend stand-in on https://127.0.0.1:%d, outbox %s' % (port, os.path.join(work, 'outbox.txt')), flush=True)
    srv.serve_forever()


if __name__ == '__main__':
    main()
