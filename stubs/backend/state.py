"""Backend stand-in: in-memory state for one run, the route table and shared helpers.

Every answer of the stand-in is computed from this state and the request.
"""
import hashlib
import json
import os
import random
import re
import secrets
import threading
import time

HERE = os.path.dirname(os.path.abspath(__file__))
WORK = os.path.join(HERE, 'work')
with open(os.path.join(HERE, 'data.json'), encoding='utf-8') as f:
    DATA = json.load(f)

BUCKET_HOST = 'https://zzaj-images.oss-cn-chengdu.aliyuncs.com/'
LOCK = threading.Lock()
DAY = 86400000

# tables: id -> record
users, properties, orders, devices, members, messages = {}, {}, {}, {}, {}, {}
tokens = {}      # token -> {'userId', 'agent'}
codes = {}       # (phone, type) -> {'code', 'exp', 'sent'}
payments = {}    # orderSn -> pending or paid payment
records = []     # wallet records
withdrawals = []
feedbacks = []
_counters = {}


class ApiError(Exception):
    def __init__(self, code, msg):
        super().__init__(msg)
        self.code, self.msg = code, msg


def fail(msg, code=400):
    raise ApiError(code, msg)


ROUTES = []


def route(method, path, auth=True):
    """Registers a handler for METHOD and the path after /api/ ({id} matches a number)."""
    rx = re.compile('^' + path.replace('{id}', r'(\d+)') + '$')

    def deco(fn):
        ROUTES.append((method, rx, auth, fn))
        return fn
    return deco


def now():
    return int(time.time() * 1000)


def next_id(kind):
    _counters[kind] = _counters.get(kind, 0) + 1
    return _counters[kind]


def new_sn(prefix):
    return prefix + time.strftime('%Y%m%d%H%M%S') + '%04d' % next_id('sn')


def digits(n):
    return ''.join(random.choice('0123456789') for _ in range(n))


def pw_hash(pw):
    return hashlib.sha256(('zzaj:' + pw).encode()).hexdigest()


def money(v):
    return round(float(v), 2)


def midnight():
    lt = time.localtime()
    return int(time.mktime((lt.tm_year, lt.tm_mon, lt.tm_mday, 0, 0, 0, 0, 0, -1)) * 1000)


def outbox(phone, kind, code):
    """What the real backend would text: one line per message in work/outbox.txt and the log."""
    line = '%s\t%s\t%s' % (phone, kind, code)
    with open(os.path.join(WORK, 'outbox.txt'), 'a', encoding='utf-8') as f:
        f.write(line + '\n')
    print('outbox: ' + line, flush=True)


def fmt_day(ms):
    return time.strftime('%Y-%m-%d', time.localtime(ms / 1000))


# ---- request parameters ----

def p(req, name, required=None):
    """A parameter as text ('' when absent; the app sends null as 'null'). required = message."""
    v = req.params.get(name, '')
    v = '' if v == 'null' else v.strip()
    if required and not v:
        fail(required)
    return v


def p_int(req, name, required='参数错误'):
    v = p(req, name)
    if not re.fullmatch(r'-?\d+', v):
        fail(required)
    return int(v)


def p_ids(req, name):
    """A comma-separated id list such as '5,9'."""
    ids = [int(x) for x in p(req, name).split(',') if x.strip().isdigit()]
    if not ids:
        fail('请选择用户')
    return ids


def page(items, req, size=10):
    """Slices items by pageNum (from 1) and pageLimit; returns (slice, currentPage, totalPage)."""
    num, lim = p(req, 'pageNum'), p(req, 'pageLimit')
    num = max(1, int(num)) if num.isdigit() else 1
    size = int(lim) if lim.isdigit() and int(lim) > 0 else size
    total = (len(items) + size - 1) // size
    return items[(num - 1) * size:num * size], num, total


def paged(items, req, size=10):
    part, num, total = page(items, req, size)
    return {'currentPage': num, 'totalCount': len(items), 'totalPage': total, 'pageSize': size, 'content': part}


# ---- users ----

def phone_ok(phone):
    return re.fullmatch(r'1\d{10}', phone or '') is not None


def find_phone(phone):
    return next((u for u in users.values() if u['phone'] and u['phone'] == phone), None)


def find_code(code):
    """A user by phone number or 6-digit user code."""
    if len(code) == 11:
        return find_phone(code)
    return next((u for u in users.values() if u['userCode'] == code), None)


def new_user(phone='', name='', role=3, userType=1):
    uid = next_id('user')
    code = digits(6)
    while any(u['userCode'] == code for u in users.values()):
        code = digits(6)
    u = users[uid] = {
        'id': uid, 'phone': phone, 'password': '', 'name': name, 'idCardNum': '', 'face': '',
        'userType': userType, 'defaultRole': role, 'authenticated': False, 'userCode': code,
        'alias': 'user%d' % uid, 'entityName': '', 'entityNum': '', 'entityPic': '',
        'authPassword': '', 'deviceSn': [], 'balance': 0.0, 'coupon': 0.0, 'deposit': 0.0,
        'promote': 0.0, 'friends': [], 'lastAgent': '', 'created': now()}
    return u


def issue_token(u, agent=''):
    t = secrets.token_hex(16)
    tokens[t] = {'userId': u['id'], 'agent': agent}
    return t


def name_of(u):
    return u['name'] or u['phone'] or ''


def check_code(phone, ctype, code):
    """Consumes a verify code sent to phone for ctype; a wrong or stale one is an error."""
    c = codes.get((phone, str(ctype)))
    if not code or not c or c['code'] != code or c['exp'] < now():
        fail('验证码错误')
    del codes[(phone, str(ctype))]


def id_card_ok(num):
    """Mainland ID number: 18 characters with the GB 11643 check character."""
    num = num.upper()
    if not re.fullmatch(r'\d{17}[\dX]', num):
        return False
    w = [7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2]
    return '10X98765432'[sum(int(a) * b for a, b in zip(num[:17], w)) % 11] == num[17]


# ---- messages and wallet records ----

def notify(user_id, title, content):
    mid = next_id('message')
    messages[mid] = {'id': mid, 'userId': user_id, 'type': 2, 'title': title, 'content': content,
                     'timeStamp': now(), 'readBy': set()}


def record(user_id, rtype, title, pay_type, amount, sn):
    """Wallet record: rtype 1 consumption, 2 top-up, 3 deposit."""
    records.append({'userId': user_id, 'type': rtype, 'title': title, 'payType': pay_type,
                    'payTime': now(), 'amount': money(amount), 'orderSn': sn})


def load_system_messages():
    for m in DATA['systemMessages']:
        mid = next_id('message')
        messages[mid] = dict(m, id=mid, userId=None, type=1, readBy=set())
