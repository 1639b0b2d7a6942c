"""Backend stand-in: people on a lock (tenants, bookings, co-tenants, managers, visitors, service staff),
service-fee quotes, renewals, freezing, withdrawal and granted passwords."""
import math
import re
import time

import storage
from houses import (device_for, member_of, is_owner, plan_of, tenants_of, full_address, device_row, stage_view,
                    MANAGER, TENANT, VISITOR, SERVICE)
from state import (route, fail, p, p_int, p_ids, now, next_id, digits, paged, users, devices, properties, members,
                   new_user, find_code, find_phone, phone_ok, check_code, id_card_ok, notify, fmt_day, name_of,
                   DATA, DAY, ApiError, outbox, midnight)

FEE = DATA['fee']
FOREVER = 4102415999000  # 2099-12-31: no end for managers, visitors and service staff


# ---- service-fee quotes ----

def quote(dev, start, end):
    """What the device's service costs for a lease [start, end] beyond the period already paid."""
    plan = plan_of(dev)
    pay_start = max(start, dev['serviceEnd'] or 0)
    days = math.ceil((end - pay_start) / DAY) if end > pay_start else 0
    return {'amount': float(days * plan['dailyFee']), 'valid': 0.0, 'payBack': 0.0,
            'startTime': pay_start if days else None, 'endTime': end if days else None,
            'planType': plan['planType'], 'feeStage': plan['feeStage'] and days >= FEE['instalmentMinDays'],
            'onlyBalance': plan['onlyBalance'], 'nowStartTime': dev['serviceStart'], 'nowEndTime': dev['serviceEnd']}


def stages(dev, q):
    """Splits a quoted period into monthly instalments."""
    out, s, step = [], q['startTime'], FEE['instalmentDays'] * DAY
    while s < q['endTime']:
        e = min(s + step, q['endTime'])
        out.append({'pay': False, 'amount': math.ceil((e - s) / DAY) * plan_of(dev)['dailyFee'], 'start': s, 'end': e})
        s = e
    return out


def period(req):
    start, end = p_int(req, 'startTime', '请选择开始时间'), p_int(req, 'endTime', '请选择结束时间')
    if end <= start:
        fail('到租日期不得早于(或等于)起租日期！')
    return start, end


@route('POST', 'pay/fee/check')
def fee_check(req):
    dev = device_for(req)
    return quote(dev, *period(req))


@route('POST', 'pay/fee/renew/check')
def renew_check(req):
    dev = device_for(req)
    return quote(dev, now(), p_int(req, 'endTime', '请选择到期日期'))


@route('GET', 'feeStagePay/detail')
def stage_detail(req):
    dev = device_for(req)
    q = quote(dev, *period(req))
    return [stage_view(s) for s in stages(dev, q)] if q['startTime'] else []


# ---- people ----

def person_without_phone(req):
    """A tenant without a mainland phone, known by ID (card or passport) and face."""
    name = p(req, 'name', '请输入租客姓名')
    num, passport = p(req, 'idCardNum', '请输入证件号码').upper(), p(req, 'verifyType') == '1'
    if not (re.fullmatch(r'[A-Z0-9]{5,17}', num) if passport else id_card_ok(num)):
        fail('证件号码格式错误')
    face = p(req, 'faceImg') or p(req, 'faceImageBase64')
    if not face:
        fail('租客需人脸识别')
    if passport and not all(storage.exists(p(req, k)) for k in ('faceImg', 'passportImgUrl1', 'passportImgUrl2',
                                                                  'passportImgUrl3')):
        fail('图片上传失败，请稍后重试')
    u = next((u for u in users.values() if u['idCardNum'] == num), None)
    if not u:
        u = new_user(name=name)
        u.update(idCardNum=num, face=face, authenticated=True)
    return u


def person_by_code(req):
    code = p(req, 'code', '请输入租客号码')
    u = find_code(code)
    if not u and phone_ok(code):
        u = new_user(code)
    if not u:
        fail('租客未注册')
    if u is req.user:
        fail('不能添加自己')
    return u


def person_checked(req):
    """A person named by name, ID number and either phone + verify code or a face photo."""
    name, num = p(req, 'name', '请输入开锁人真实姓名'), p(req, 'idCardNum', '请输入开锁人身份证号').upper()
    if not id_card_ok(num):
        fail('身份证号码格式错误')
    phone = p(req, 'phoneNum')
    if phone:
        check_code(phone, 3, p(req, 'verifyCode', '请输入验证码'))
        u = find_phone(phone) or new_user(phone)
    else:
        face = p(req, 'faceImageBase64', '未填写手机号需上传其本人照片')
        u = next((u for u in users.values() if u['idCardNum'] == num), None) or new_user()
        u['face'] = u['face'] or face
    if u['authenticated'] and (u['idCardNum'] != num or u['name'] != name):
        fail('姓名或身份证号与实名信息不符')
    if not u['authenticated']:
        u.update(name=name, idCardNum=num, authenticated=True)
    return u


def add_member(dev, u, mtype, by, start=None, end=None, main=False, rentee=0, lease=None):
    if member_of(dev, u, (mtype,)) and mtype != TENANT:
        return
    mid = next_id('member')
    members[mid] = {'id': mid, 'deviceId': dev['id'], 'userId': u['id'], 'type': mtype, 'main': main,
                    'frozen': False, 'startTime': start, 'endTime': end if end else FOREVER,
                    'renteeType': rentee, 'addedBy': by['id'], 'lease': lease, 'created': now()}
    what = {MANAGER: '管理员', TENANT: '租客', VISITOR: '访客', SERVICE: '服务人员'}[mtype]
    span = '，租期%s至%s' % (fmt_day(start), fmt_day(end)) if mtype == TENANT else ''
    notify(u['id'], '添加通知', '%s已将您添加为%s的%s%s。' % (name_of(by), full_address(properties[dev['propertyId']]),
                                                      what, span))
    return members[mid]


def add_lease(req, person):
    """A main tenant's lease (a booking when it starts later); person(req) gives the tenant."""
    dev = device_for(req)
    start, end = period(req)
    if (dev['serviceEnd'] or 0) < end:
        fail('门锁服务费不足，请先缴纳服务费')
    if any(m['startTime'] < end and start < m['endTime'] for m in tenants_of(dev)):
        fail('该门锁在此期间已有租客')
    rentee = p(req, 'renteeType')
    add_member(dev, person(req), TENANT, req.user, start, end, True, int(rentee) if rentee.isdigit() else 0)


@route('POST', 'user/add')
def user_add(req):
    add_lease(req, person_by_code)


@route('POST', 'tenant/reserve')
def reserve_add(req):
    add_lease(req, person_by_code)


@route('POST', 'user/add/withoutPhoneNum')
def user_add_without_phone(req):
    add_lease(req, person_without_phone)


@route('POST', 'tenant/reserve/withoutPhoneNum')
def reserve_add_without_phone(req):
    add_lease(req, person_without_phone)


def main_lease(dev, u):
    t = now()
    return next((m for m in tenants_of(dev) if m['userId'] == u['id'] and m['startTime'] <= t), None)


def lease_for_co_tenant(req):
    """The device and the main lease a co-tenant joins: the caller's own, or, for a landlord, the current one."""
    dev = device_for(req, manage=False)
    lease = main_lease(dev, req.user)
    if not lease and (is_owner(dev, req.user) or member_of(dev, req.user, (MANAGER,))):
        lease = next((m for m in tenants_of(dev) if m['startTime'] <= now()), None)
    if not lease:
        fail('您暂无添加入住人的权限')
    return dev, lease


def add_co_tenant(req, person):
    dev, lease = lease_for_co_tenant(req)
    u = person(req)
    if any(m['userId'] == u['id'] for m in tenants_of(dev, False)):
        fail('该用户已是入住人')
    add_member(dev, u, TENANT, req.user, lease['startTime'], lease['endTime'], rentee=lease['renteeType'],
               lease=lease['id'])


def registered_person(req):
    u = find_code(p(req, 'code'))
    if not u:
        fail('租客未注册')
    return u


@route('POST', 'user/tenant/add/v3')
def tenant_add(req):
    add_co_tenant(req, registered_person if p(req, 'code') else person_without_phone)


@route('POST', 'user/rentee/add')
def rentee_add(req):
    add_co_tenant(req, person_checked)


def friend(req):
    fid = p(req, 'friendId')
    if fid and fid != '0':
        if not fid.isdigit() or int(fid) not in req.user['friends']:
            fail('好友不存在')
        return users[int(fid)]
    return None


def add_everywhere(req, person, mtype):
    dev = device_for(req)
    u, devs = person(req), [dev]
    if p(req, 'addAllProperty') == '1':
        devs = [d for d in devices.values() if properties[d['propertyId']]['ownerId'] == req.user['id']]
    for d in devs:
        add_member(d, u, mtype, req.user)
    if u['id'] not in req.user['friends']:
        req.user['friends'].append(u['id'])


@route('POST', 'user/admin')
def admin_add(req):
    add_everywhere(req, lambda r: friend(r) or person_checked(r), MANAGER)


@route('POST', 'property/user/server')
def server_add(req):
    add_everywhere(req, staff, SERVICE)


def staff(req):
    u = friend(req) or find_code(p(req, 'code', '请输入电话号码'))
    if not u or not u['authenticated']:
        fail('该用户还未在APP进行注册或实名认证')
    return u


@route('POST', 'user/unlocker')
def visitor_add(req):
    p(req, 'phoneNum', '请输入访客手机号')
    dev = device_for(req)
    add_member(dev, person_checked(req), VISITOR, req.user)


@route('DELETE', 'user/unlocker')
def unlocker_delete(req):
    dev = device_for(req)
    gone = [m['id'] for m in members.values() if m['deviceId'] == dev['id'] and m['userId'] == p_int(req, 'userId')
            and m['type'] in (MANAGER, VISITOR, SERVICE)]
    if not gone:
        fail('该人员不存在')
    for mid in gone:
        del members[mid]


@route('GET', 'user/friend')
def friends(req):
    return [{'id': f, 'name': name_of(users[f]), 'phoneNum': users[f]['phone'],
             'authenticationStatus': users[f]['authenticated']} for f in req.user['friends']]


@route('DELETE', 'user/friend')
def friend_delete(req):
    fid = p_int(req, 'id', '好友不存在')
    if fid not in req.user['friends']:
        fail('好友不存在')
    req.user['friends'].remove(fid)


# ---- bookings calendar ----

@route('GET', 'tenant/reserve')
def calendar(req):
    pid = p_int(req, 'propertyId', '房产不存在')
    prop = properties.get(pid)
    if not prop or prop['ownerId'] != req.user['id']:
        fail('房产不存在')
    t, day0 = now(), midnight()
    out = []
    for dev in (d for d in devices.values() if d['propertyId'] == pid):
        days = []
        for i in range(FEE['reserveDays']):
            a = day0 + i * DAY
            days.append({'date': fmt_day(a), 'week': int(time.strftime('%u', time.localtime(a / 1000))), 'tenantList': [
                {'reserveId': m['id'], 'userId': m['userId'], 'name': users[m['userId']]['name'],
                 'phoneNum': users[m['userId']]['phone'], 'startTime': m['startTime'], 'endTime': m['endTime'],
                 'reserve': m['startTime'] > t, 'type': bool(users[m['userId']]['phone'])}
                for m in tenants_of(dev) if m['startTime'] < a + DAY and a <= m['endTime']]})
        out.append({'deviceId': dev['id'], 'gate': device_row(dev)['gate'], 'roomName': dev['deviceName'],
                    'dayList': days})
    return out


def lease_by_id(req, key='id'):
    m = members.get(p_int(req, key, '预约不存在'))
    if not m or m['type'] != TENANT or not m['main']:
        fail('预约不存在')
    dev = devices[m['deviceId']]
    if not (is_owner(dev, req.user) or member_of(dev, req.user, (MANAGER,))):
        fail('预约不存在')
    return dev, m


def end_lease(dev, m, text):
    for x in [x for x in members.values() if x['deviceId'] == dev['id'] and x['type'] == TENANT
              and (x is m or x['lease'] == m['id'])]:
        del members[x['id']]
        dev['bound'].discard(x['userId'])
        notify(x['userId'], '退租通知', '您在%s的%s。' % (full_address(properties[dev['propertyId']]), text))


@route('DELETE', 'tenant/reserve')
def reserve_cancel(req):
    dev, m = lease_by_id(req)
    end_lease(dev, m, '预约已被取消')


@route('POST', 'tenant/reserve/advance')
def reserve_advance(req):
    dev, m = lease_by_id(req)
    if m['startTime'] <= now():
        fail('该租客已入住')
    if any(x is not m and x['startTime'] < m['startTime'] for x in tenants_of(dev)):
        fail('该门锁当前已有租客，无法提前入住')
    m['startTime'] = now()


# ---- changes to leases and people ----

def targets(req, types=(TENANT,)):
    """The device and the members named by userId; the caller manages the device, or is the main tenant
    acting on co-tenants."""
    dev = device_for(req, manage=False)
    ids = p_ids(req, 'userId')
    ms = [m for m in members.values() if m['deviceId'] == dev['id'] and m['userId'] in ids and m['type'] in types
          and m['endTime'] >= now()]
    if not ms:
        fail('该人员不存在')
    if not (is_owner(dev, req.user) or member_of(dev, req.user, (MANAGER,))):
        lease = main_lease(dev, req.user)
        if not lease or any(m['lease'] != lease['id'] for m in ms):
            fail('您暂无该操作权限')
    return dev, ms


@route('PUT', 'property/withdrawRent')
def withdraw_rent(req):
    dev, ms = targets(req)
    if any(m['frozen'] for m in ms):
        fail('该租客已被冻结，需解冻后才能操作')
    for m in ms:
        if m['id'] in members:
            end_lease(dev, m, '租期已结束，开锁权限已收回')


@route('PUT', 'property/user/frozen')
def frozen(req):
    dev, ms = targets(req, (MANAGER, TENANT, VISITOR, SERVICE))
    flag = p(req, 'type') == 'true'
    for m in ms:
        m['frozen'] = flag
        notify(m['userId'], '冻结通知' if flag else '解冻通知', '您在%s的开锁权限已被%s。' % (
            full_address(properties[dev['propertyId']]), '冻结' if flag else '解冻'))


@route('PUT', 'property/renewal')
def renewal(req):
    dev, ms = targets(req)
    ms, end = [m for m in ms if m['main']], p_int(req, 'endTime', '请选择到期日期')
    if not ms or any(end <= m['endTime'] for m in ms):
        fail('到期日期不可早于(或等于)当前到期日期！')
    if (dev['serviceEnd'] or 0) < end:
        fail('门锁服务费不足，请先缴纳服务费')
    for m in ms:
        for x in members.values():
            if x is m or x['lease'] == m['id']:
                x['endTime'] = end
        notify(m['userId'], '续租通知', '您在%s的租期已续至%s。' % (full_address(properties[dev['propertyId']]),
                                                           fmt_day(end)))


# ---- lists ----

def person_row(m):
    u = users[m['userId']]
    return {'id': u['id'], 'name': u['name'], 'phoneNum': u['phone'], 'frozen': m['frozen'],
            'authenticationStatus': u['authenticated'], 'startTime': m['startTime'] or m['created'],
            'endTime': m['endTime']}


@route('GET', 'userAll')
def user_all(req):
    pid, kw = p(req, 'propertyId'), p(req, 'keyword')
    rows = []
    for dev in devices.values():
        prop = properties[dev['propertyId']]
        if prop['ownerId'] == req.user['id'] and pid in ('', '0', str(prop['id'])):
            r = device_row(dev)
            for m in tenants_of(dev, False):
                row = dict(person_row(m), deviceId=str(dev['id']), propertyId=prop['id'], community=r['community'],
                           gate=r['gate'], address=r['province'] + r['city'] + r['district'],
                           deviceRentType=r['deviceRentType'], deviceSubTypeId=dev['subTypeId'])
                if kw in row['name'] + row['phoneNum'] + row['community'] + row['gate']:
                    rows.append(row)
    return paged(rows, req)


@route('GET', 'device/userAll')
def device_users(req):
    dev = device_for(req, manage=False)
    t = p_int(req, 'type')
    ms = tenants_of(dev, False) if t == TENANT else [m for m in members.values()
                                                       if m['deviceId'] == dev['id'] and m['type'] == t]
    return [dict(person_row(m), bound=m['userId'] in dev['bound']) for m in ms]


@route('GET', 'device/tenantAll')
def device_tenants(req):
    dev = device_for(req, manage=False)
    return [dict(person_row(m), bound=m['userId'] in dev['bound'], isBluetooth=1 if dev['subTypeId'] == 4 else 0,
                 subTypeId=dev['subTypeId'], main=m['main']) for m in tenants_of(dev, False)]


@route('GET', 'tenant/deviceAll/v3')
def my_devices(req):
    rows, t = [], now()
    for m in members.values():
        if m['userId'] == req.user['id'] and m['endTime'] >= t:
            dev = devices[m['deviceId']]
            role = 2 if m['type'] == MANAGER else 3 if m['type'] == TENANT and m['main'] else 4
            rows.append(dict(device_row(dev), tempData=dev['key'], roleId=role, showTempPasswordButton=role < 4,
                             startTime=m['startTime'] or m['created'], endTime=m['endTime'], frozen=m['frozen'],
                             power=dev['battery'] or 0))
    return rows


@route('GET', 'tenant/end/remind')
def end_remind(req):
    t, soon, lines = now(), now() + 7 * DAY, []
    for m in members.values():
        if m['userId'] == req.user['id'] and m['type'] == TENANT and t <= m['endTime'] <= soon:
            lines.append('您在%s的门锁使用权限将于%s到期。' % (full_address(properties[devices[m['deviceId']]['propertyId']]),
                                                    fmt_day(m['endTime'])))
    for d in devices.values():
        if is_owner(d, req.user) and d['serviceEnd'] and t <= d['serviceEnd'] <= soon:
            lines.append('%s的门锁服务将于%s到期，请及时续费。' % (full_address(properties[d['propertyId']]),
                                                     fmt_day(d['serviceEnd'])))
    return {'alertContent': '\n'.join(lines)} if lines else None


# ---- granted passwords (network locks) ----

def grant(req, kind):
    dev = device_for(req, manage=False)
    me = member_of(dev, req.user)
    if me and me['frozen']:
        raise ApiError(4013, '您已被冻结，无法操作！')
    if req.user['authPassword'] and p(req, 'password') != req.user['authPassword']:
        fail('授权密码错误')
    uid = p_int(req, 'userId', '该人员不存在')
    target = users.get(uid)
    tm = target and member_of(dev, target)
    if not target or not (tm or is_owner(dev, target)):
        fail('该人员不存在')
    if uid != req.user['id'] and not (is_owner(dev, req.user) or member_of(dev, req.user, (MANAGER,))
                                      or (tm and tm['lease'] == (main_lease(dev, req.user) or {}).get('id'))):
        fail('您暂无该操作权限')
    if tm and tm['frozen']:
        fail('该人员已被冻结')
    if kind == 'fingerprintEntry' and not target['authenticated']:
        fail('该人员暂未实名认证')
    code = digits(6)
    dev['passwords'].append({'userId': uid, 'kind': kind, 'code': code, 'exp': now() + 10 * 60000})
    if target['phone']:
        outbox(target['phone'], kind, code)
    return code if uid == req.user['id'] or not target['phone'] else None


@route('POST', 'temporaryPassword')
def temporary_password(req):
    return grant(req, 'temporaryPassword')


@route('POST', 'fingerprintEntry')
def fingerprint_entry(req):
    return grant(req, 'fingerprintEntry')
