"""Backend stand-in: Bluetooth lock frames, built and checked with each lock's key from the registry.

Frame: F5 | CRC16 (low byte first) | LEN | 00 | BODY; BODY = 91 | CMD(2) | AES-CBC-PKCS7(plain),
IV = CMD | 34213543 | deviceRandomValue(4) | MAC(6); plain = F5 | SUM16 (big-endian) | PAYLOAD.
CRC-16/ISO-IEC-14443-3-A covers LEN 00 BODY. Payloads: open 02 B1 01, status 01 23, sync time
07 18 yyMMddHHmmss (BCD), bind 10 01 "request binding". The lock (stubs/device, stubs.lock.BluetoothLock)
answers a status query with its last unlock record (CMD 0900) and then its status (CMD 0A00, payload
03 23 <battery %> <lock state>); the app posts the status frame to ble/setLockStatus, which records it.
"""
import base64
import binascii
import hashlib
import hmac
import re
import subprocess
import time

from houses import is_owner, place
from state import route, fail, p, now, properties, devices, members, ApiError

SERVICE_RANDOM = '34213543'
OPEN, BIND, SYNC, STATUS = '0200', '0100', '0600', '0A00'


def crc16(data):
    r = 0x6363  # 0xC6C6 reflected
    for x in data:
        r ^= x
        for _ in range(8):
            r = (r >> 1) ^ 0x8408 if r & 1 else r >> 1
    return bytes([r & 0xFF, r >> 8])


def aes(key_hex, iv, data, decrypt=False):
    key = bytes.fromhex(key_hex)
    key += bytes(-len(key) % 16)
    cmd = ['openssl', 'enc', '-aes-%d-cbc' % (len(key) * 8), '-K', key.hex(), '-iv', iv.hex()] + (['-d'] if decrypt else [])
    out = subprocess.run(cmd, input=data, capture_output=True)
    return out.stdout if out.returncode == 0 else None


def iv_of(cmd, random, mac):
    return bytes.fromhex(cmd + SERVICE_RANDOM + random + mac)


def frame(dev, cmd, random, payload):
    plain = b'\xF5' + (sum(payload) & 0xFFFF).to_bytes(2, 'big') + payload
    body = b'\x91' + bytes.fromhex(cmd) + aes(dev['key'], iv_of(cmd, random, dev['serialNum']), plain)
    inner = bytes([len(body), 0]) + body
    return (b'\xF5' + crc16(inner) + inner).hex().upper()


def parse(dev, text, random):
    """(CMD, PAYLOAD) of the first valid frame in a hex string, else None."""
    try:
        b = bytes.fromhex(text)
    except ValueError:
        return None
    for i in (i for i, x in enumerate(b) if x == 0xF5):
        n = b[i + 3] if len(b) > i + 4 else 0
        inner = b[i + 3:i + 5 + n]
        if len(inner) != n + 2 or n < 4 or b[i + 1:i + 3] != crc16(inner) or inner[2] != 0x91:
            continue
        cmd = inner[3:5].hex().upper()
        plain = aes(dev['key'], iv_of(cmd, random, dev['serialNum']), inner[5:], True)
        if plain and len(plain) > 3 and plain[0] == 0xF5 and int.from_bytes(plain[1:3], 'big') == sum(plain[3:]) & 0xFFFF:
            return cmd, plain[3:]
    return None


def lock_for(req, key='deviceMac'):
    """The lock named by its MAC, when the caller may open it now."""
    mac = p(req, key, '设备不存在').replace(':', '').upper()
    dev = next((d for d in devices.values() if d['serialNum'] == mac), None)
    if not dev:
        fail('设备不存在')
    if is_owner(dev, req.user):
        return dev
    mine = [m for m in members.values() if m['deviceId'] == dev['id'] and m['userId'] == req.user['id']]
    live = [m for m in mine if (m['startTime'] or 0) <= now() <= m['endTime']]
    if not live:
        fail('门锁使用日期已到期！请联系业主' if mine else '您暂无此门开锁权限！')
    if all(m['frozen'] for m in live):
        fail('您已被冻结，无法操作！')
    return dev


def random_of(req):
    r = p(req, 'deviceRandomValue').upper()
    if not re.fullmatch(r'[0-9A-F]{8}', r):
        fail('参数错误')
    return r


def phone_changed(req):
    u = req.user
    return bool(u['lastAgent'] and req.agent and req.agent != u['lastAgent'])


def check_password(req):
    if req.user['authPassword'] and p(req, 'authPassword') != req.user['authPassword']:
        fail('授权密码错误')


@route('GET', 'device/address')
def address(req):
    a = place(properties[lock_for(req, 'imei')['propertyId']])
    return {'address': a['province'] + a['city'] + a['district'], 'community': a['community'], 'gate': a['gate']}


@route('GET', 'ble/checkDeviceChange')
def check_change(req):
    if phone_changed(req):
        raise ApiError(4016, '系统检测到您当前使用手机非上次使用手机,是否进行人脸认证?')


@route('POST', 'ble/deviceChangeVerify')
def change_verify(req):
    if not req.user['face']:
        fail('请先完成实名认证')
    try:
        base64.b64decode(p(req, 'faceImageBase64', '人脸认证失败'), validate=True)
    except binascii.Error:
        fail('人脸认证失败')
    req.user['lastAgent'] = req.agent


@route('GET', 'ble/openLock')
def open_lock(req):
    dev, random = lock_for(req), random_of(req)
    if phone_changed(req):
        raise ApiError(4016, '系统检测到您正在登录的设备与之前不一致,需要重新人脸认证?')
    check_password(req)
    if req.user['id'] not in dev['bound']:
        raise ApiError(4015, '门锁未绑定')
    req.user['lastAgent'] = req.agent or req.user['lastAgent']
    return frame(dev, OPEN, random, bytes.fromhex('02B101'))


@route('GET', 'ble/bindDevice')
def bind_frame(req):
    dev, random = lock_for(req), random_of(req)
    cmd = frame(dev, BIND, random, bytes([16, 1]) + b'request binding')
    dev.setdefault('binding', {})[req.user['id']] = (cmd, random)
    return cmd


@route('POST', 'ble/bindDevice')
def bind(req):
    dev = lock_for(req)
    issued, random = dev.get('binding', {}).get(req.user['id'], (None, None))
    reply = parse(dev, p(req, 'bindCmd', '绑定指令校验失败'), random)
    # Only the lock's answer to the issued command counts (02 01 <result>), not the command itself.
    if not issued or not reply or reply[0] != BIND or reply[1][:3] != bytes.fromhex('020100'):
        fail('绑定指令校验失败')
    dev['bound'].add(req.user['id'])


@route('GET', 'ble/getLockStatus')
def status_frame(req):
    dev, random = lock_for(req), random_of(req)
    return frame(dev, STATUS, random, bytes.fromhex('0123'))


@route('POST', 'ble/setLockStatus')
def set_status(req):
    dev, random = lock_for(req), random_of(req)
    got = parse(dev, p(req, 'resultCmd'), random)
    if not got or got[0] != STATUS or len(got[1]) < 3 or got[1][1] != 0x23:
        fail('指令校验失败')
    dev['battery'] = float(got[1][2])
    dev['lockState'] = got[1][3] if len(got[1]) > 3 else None


@route('GET', 'ble/syncTime')
def sync_time(req):
    dev, random = lock_for(req), random_of(req)
    return frame(dev, SYNC, random, bytes.fromhex('0718' + time.strftime('%y%m%d%H%M%S')))


@route('GET', 'ble/getTempPassword')
def temp_password(req):
    dev = lock_for(req)
    check_password(req)
    window = now() // 600000  # ten minutes, which the lock can compute from its own key and clock
    mac = hmac.new(bytes.fromhex(dev['key']), ('%s%s%d' % (dev['serialNum'], p(req, 'type'), window)).encode(),
                   hashlib.sha256).digest()
    code = '%08d' % (int.from_bytes(mac[:4], 'big') % 100000000)
    dev['passwords'].append({'userId': req.user['id'], 'kind': 'ble', 'code': code, 'exp': (window + 1) * 600000})
    return code
