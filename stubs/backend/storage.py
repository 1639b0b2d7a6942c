"""Backend stand-in: the object store (Aliyun OSS bucket hosts), its STS credentials and the push REST host.

Objects put with valid temporary credentials (OSS header signature) can be read back;
reads are public, as for the app's bucket.
"""
import base64
import hashlib
import hmac
import secrets
import struct
import time
import zlib
from urllib.parse import quote, unquote, urlsplit

from state import route, fail, p, now, users, BUCKET_HOST, DATA

ENDPOINT = 'oss-cn-chengdu.aliyuncs.com'
objects = {}   # (bucket, key) -> (bytes, content type, etag)
creds = {}     # AccessKeyId -> {'secret', 'token', 'exp', 'write'}


def put_object(key, data, ctype, bucket='zzaj-images'):
    etag = hashlib.md5(data).hexdigest().upper()
    objects[(bucket, key)] = (data, ctype, etag)
    return etag


def url(key):
    return BUCKET_HOST + quote(key)


def locate(u):
    """(bucket, key) of an object URL on a bucket host."""
    parts = urlsplit(u)
    host = (parts.hostname or '').lower()
    if not host.endswith('.' + ENDPOINT):
        return None
    return host[:-len(ENDPOINT) - 1], unquote(parts.path.lstrip('/'))


def exists(u):
    return locate(u) in objects


def png(rgb, w=96, h=64):
    """A solid-colour PNG, the placeholder for sample images."""
    def chunk(tag, data):
        return struct.pack('>I', len(data)) + tag + data + struct.pack('>I', zlib.crc32(tag + data))
    raw = b''.join(b'\x00' + bytes(rgb) * w for _ in range(h))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


def load_samples():
    for key, rgb in DATA['samples'].items():
        put_object(key, png(rgb), 'image/png')


@route('GET', 'image/token', auth=False)
def image_token(req):
    kind = p(req, 'type')
    if kind not in ('read', 'write'):
        fail('参数错误')
    kid = 'STS.' + secrets.token_hex(10)
    c = creds[kid] = {'secret': secrets.token_hex(16), 'token': secrets.token_hex(24),
                      'exp': now() + 3600000, 'write': kind == 'write'}
    return {'AccessKeyId': kid, 'AccessKeySecret': c['secret'], 'SecurityToken': c['token'],
            'Expiration': time.strftime('%Y-%m-%dT%H:%M:%SZ', time.gmtime(c['exp'] / 1000))}


def oss_error(h, status, code, msg):
    rid = secrets.token_hex(12).upper()
    xml = ('<?xml version="1.0" encoding="UTF-8"?>\n<Error><Code>%s</Code><Message>%s</Message>'
           '<RequestId>%s</RequestId><HostId>%s</HostId></Error>' % (code, msg, rid, ENDPOINT))
    print('oss %s %s -> %s' % (h.command, h.path, code), flush=True)
    h.send(status, xml.encode(), 'application/xml', {'x-oss-request-id': rid})


def signature_error(h, bucket, key, body):
    """None when the request carries a valid OSS header signature of a write credential."""
    auth = h.headers.get('Authorization') or ''
    if not auth.startswith('OSS ') or ':' not in auth:
        return 'AccessDenied'
    kid, sig = auth[4:].rsplit(':', 1)
    c = creds.get(kid)
    if not c or c['exp'] < now() or h.headers.get('x-oss-security-token') != c['token']:
        return 'InvalidAccessKeyId'
    if not c['write']:
        return 'AccessDenied'
    md5 = h.headers.get('Content-MD5') or ''
    if md5 and md5 != base64.b64encode(hashlib.md5(body).digest()).decode():
        return 'InvalidDigest'
    oss_headers = sorted((k.lower(), v.strip()) for k, v in h.headers.items() if k.lower().startswith('x-oss-'))
    text = '\n'.join([h.command, md5, h.headers.get('Content-Type') or '', h.headers.get('Date') or '']) + '\n'
    text += ''.join('%s:%s\n' % kv for kv in oss_headers) + '/%s/%s' % (bucket, key)
    good = base64.b64encode(hmac.new(c['secret'].encode(), text.encode(), hashlib.sha1).digest()).decode()
    return None if hmac.compare_digest(good, sig) else 'SignatureDoesNotMatch'


def oss(h, host, u, body):
    path = unquote(u.path.lstrip('/'))
    if host == ENDPOINT:
        bucket, _, key = path.partition('/')
    else:
        bucket, key = host[:-len(ENDPOINT) - 1], path
    if h.command == 'PUT':
        err = signature_error(h, bucket, key, body)
        if err:
            return oss_error(h, 400 if err == 'InvalidDigest' else 403, err, 'Request refused.')
        etag = put_object(key, body, h.headers.get('Content-Type') or 'application/octet-stream', bucket)
        print('oss PUT %s/%s (%d bytes)' % (bucket, key, len(body)), flush=True)
        return h.send(200, b'', 'application/xml', {'ETag': '"%s"' % etag, 'x-oss-request-id': secrets.token_hex(12)})
    if h.command in ('GET', 'HEAD'):
        obj = objects.get((bucket, key))
        if not obj:
            return oss_error(h, 404, 'NoSuchKey', 'The specified key does not exist.')
        return h.send(200, obj[0], obj[1], {'ETag': '"%s"' % obj[2]})
    return oss_error(h, 405, 'MethodNotAllowed', 'The specified method is not allowed.')


def push(h, u):
    """JPush REST: DELETE /v3/aliases/{alias} with Basic credentials."""
    if not (h.headers.get('Authorization') or '').startswith('Basic '):
        return h.send(401, b'{"error":{"code":1004,"message":"Authen failed"}}')
    alias = unquote(u.path[len('/v3/aliases/'):]) if h.command == 'DELETE' and u.path.startswith('/v3/aliases/') else ''
    if not any(x['alias'] == alias for x in users.values()):
        return h.send(404, b'{"error":{"code":1011,"message":"cannot find the alias"}}')
    print('push: alias %s deleted' % alias, flush=True)
    h.send(200, b'', 'text/plain')
