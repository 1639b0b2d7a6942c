"""Backend stand-in: addresses, properties, installation orders (deposits) and devices."""
import json

import storage
from state import (route, fail, p, p_int, now, next_id, new_sn, paged, page, properties, orders, devices, members,
                   notify, DATA, DAY, money, fmt_day)

REGIONS = {r['id']: r for r in DATA['regions']}
GATES = {g['id']: (c, g) for c in DATA['communities'] for g in c['gates']}
SUBTYPES = {s['id']: s for s in DATA['deviceSubTypes']}
PLANS = {x['id']: x for x in DATA['plans']}
LOCKS = {x['serialNum']: x for x in DATA['locks'] if 'count' not in x}
BATCHES = [x for x in DATA['locks'] if 'count' in x]  # count serials from serialNum (MAC hex, IMEI decimal), one key
MANAGER, TENANT, VISITOR, SERVICE = 1, 2, 3, 4


# ---- access ----

def member_of(dev, user, types=(MANAGER, TENANT, VISITOR, SERVICE)):
    return next((m for m in members.values() if m['deviceId'] == dev['id'] and m['userId'] == user['id']
                 and m['type'] in types), None)


def is_owner(dev, user):
    return properties[dev['propertyId']]['ownerId'] == user['id']


def device_for(req, key='deviceId', manage=True):
    """The device named by a parameter; the caller must own it (or manage it, or, with manage=False, use it)."""
    dev = devices.get(p_int(req, key, '设备不存在'))
    if not dev:
        fail('设备不存在')
    if is_owner(dev, req.user) or member_of(dev, req.user, (MANAGER,) if manage else (MANAGER, TENANT, VISITOR, SERVICE)):
        return dev
    fail('您暂无该门锁的操作权限')


def property_for(req, key='propertyId'):
    prop = properties.get(p_int(req, key, '房产不存在'))
    if not prop or prop['ownerId'] != req.user['id']:
        fail('房产不存在')
    return prop


def plan_of(dev):
    return PLANS[dev['planId']]


def tenants_of(dev, main_only=True):
    """Tenant members whose lease has not ended (bookings included)."""
    t = now()
    return [m for m in members.values() if m['deviceId'] == dev['id'] and m['type'] == TENANT
            and m['endTime'] >= t and (m['main'] or not main_only)]


# ---- views ----

def place(prop):
    c, g = GATES[prop['addressLibraryId']]
    return {'province': REGIONS[prop['province']]['name'], 'city': REGIONS[prop['city']]['name'],
            'district': REGIONS[prop['district']]['name'], 'street': c['street'], 'community': c['name'],
            'gate': g['gate']}


def full_address(prop):
    a = place(prop)
    return a['province'] + a['city'] + a['district'] + a['community'] + a['gate']


def property_row(prop):
    devs = [d for d in devices.values() if d['propertyId'] == prop['id']]
    rented = sum(1 for d in devs if tenants_of(d))
    a = place(prop)
    return dict(a, propertyId=prop['id'], address=a['province'] + a['city'] + a['district'], area=prop['area'],
                lockCount=len(devs), tenantCount=rented, bedroom=prop['bedroom'], bathroom=prop['bathroom'],
                livingRoom=prop['livingRoom'], kitchen=prop['kitchen'], decoration=prop['decoration'],
                renterType=prop['renterType'], userType=prop['userType'],
                tenantStatus=1 if rented == 0 else 3 if rented == len(devs) else 2,
                deviceId=devs[0]['id'] if devs else 0, deviceRentType=prop['deviceRentType'])


def device_row(dev):
    prop, st = properties[dev['propertyId']], dev['stages']
    return dict(place(prop), id=dev['id'], propertyId=prop['id'], serialNum=dev['serialNum'],
                subTypeId=dev['subTypeId'], subTypeName=SUBTYPES[dev['subTypeId']]['name'], typeId=str(dev['typeId']),
                deviceName=dev['deviceName'], tenantCount=len(tenants_of(dev, False)),
                deviceRentType=plan_of(dev)['deviceRentType'], planType=plan_of(dev)['planType'],
                address=full_address(prop), isBluetooth=1 if dev['subTypeId'] == 4 else 0,
                feeStartTime=st[0]['start'] if st else None, feeEndTime=st[-1]['end'] if st else None,
                power=dev['battery'])


# ---- reference data ----

@route('GET', 'region')
def region(req):
    parent = p_int(req, 'parentId')
    return [{'id': r['id'], 'name': r['name']} for r in DATA['regions'] if r['parentId'] == parent]


@route('GET', 'address/community/all')
def communities(req):
    kw = p(req, 'keyword')
    return paged([c['name'] for c in DATA['communities'] if kw in c['name']], req)


@route('GET', 'address/gate/all')
def gates(req):
    kw, name = p(req, 'keyword'), p(req, 'community')
    c = next((c for c in DATA['communities'] if c['name'] == name), {'gates': []})
    return paged([g for g in c['gates'] if kw in g['gate']], req)


@route('GET', 'device/type/subAll')
def sub_types(req):
    t = p_int(req, 'deviceTypeId')
    return [{'id': s['id'], 'name': s['name']} for s in DATA['deviceSubTypes'] if s['typeId'] == t]


@route('GET', 'device/subType/demo/all')
def sub_types_for_order(req):
    return [{'id': s['id'], 'name': s['name'], 'desc': s['desc']} for s in DATA['deviceSubTypes']]


@route('GET', 'device/plan')
def plans(req):
    return [{k: x[k] for k in ('id', 'name', 'price', 'planType', 'desc')} for x in DATA['plans']]


# ---- properties and orders ----

def read_property(req, prop):
    """Fills prop from the house form; region ids must chain and the gate must be in the library."""
    pr, ci, di = (p_int(req, k, '请选择地址') for k in ('province', 'city', 'district'))
    if not (REGIONS.get(di, {}).get('parentId') == ci and REGIONS.get(ci, {}).get('parentId') == pr
            and REGIONS.get(pr, {}).get('parentId') == 100000):
        fail('请选择地址')
    lib = p_int(req, 'addressLibraryId', '请选择小区名称')
    if lib not in GATES:
        fail('请选择小区名称')
    if any(x['addressLibraryId'] == lib and x['ownerId'] == prop['ownerId'] and x is not prop for x in properties.values()):
        fail('该房产已被添加')
    try:
        area = float(p(req, 'area'))
    except ValueError:
        area = 0
    if area <= 0:
        fail('请输入房产面积')
    rooms = {k: p_int(req, k, '请选择房产户型') for k in ('bedroom', 'livingRoom', 'kitchen', 'bathroom')}
    cert = p(req, 'certification', '请上传相关文件照片')
    if not storage.exists(cert):
        fail('房产证明照片上传失败，请重新上传')
    prop.update(rooms, province=pr, city=ci, district=di, addressLibraryId=lib, area=int(area),
                decoration=p(req, 'decoration', '请选择装修水平'), renterType=p_int(req, 'renterType', '请选择房产权属'),
                certification=cert, room=p(req, 'room'), block=p(req, 'block'))


def new_order(req, prop):
    plan = PLANS.get(p_int(req, 'devicePlanId', '请选择套餐类型'))
    if not plan:
        fail('请选择套餐类型')
    try:
        items = [{'id': int(x['id']), 'num': int(x['num'])} for x in json.loads(p(req, 'typeNum'))]
    except (ValueError, TypeError, KeyError):
        fail('参数错误')
    items = [x for x in items if x['num'] > 0]
    if not items or any(x['id'] not in SUBTYPES for x in items):
        fail('您暂未输入锁的数量，请重新输入！')
    if prop.get('deviceRentType', plan['deviceRentType']) != plan['deviceRentType']:
        fail('该房产不可选择此套餐类型')
    prop['deviceRentType'] = plan['deviceRentType']
    oid = next_id('order')
    o = orders[oid] = {'id': oid, 'reserveSn': new_sn('YY'), 'orderSn': new_sn('ZF'), 'userId': req.user['id'],
                       'propertyId': prop['id'], 'planId': plan['id'], 'items': items, 'status': 0,
                       'amount': money(sum(x['num'] for x in items) * float(plan['price'])), 'reserveTime': now()}
    return {'orderSn': o['orderSn'], 'amount': '%.2f' % o['amount']}


def create_property(req):
    prop = {'id': next_id('property'), 'ownerId': req.user['id'], 'userType': req.user['userType']}
    read_property(req, prop)
    data = new_order(req, prop)
    properties[prop['id']] = prop
    return data


@route('POST', 'reserve/no')
def reserve_new(req):
    return create_property(req)


@route('POST', 'reserve')
def reserve(req):
    return new_order(req, property_for(req))


@route('POST', 'property/edit')
def edit(req):
    prop = property_for(req, 'id')
    read_property(req, prop)
    return new_order(req, prop)


@route('PUT', 'reserve/cancel')
def cancel(req):
    o = next((o for o in orders.values() if o['reserveSn'] == p(req, 'sn') and o['userId'] == req.user['id']), None)
    if not o or o['status'] != 0:
        fail('订单不存在或已支付')
    o['status'] = -1


def quota(prop, sub_type):
    """Locks of a sub-type paid for on a property, less those installed; and the plan of the paid order."""
    paid = [o for o in orders.values() if o['propertyId'] == prop['id'] and o['status'] == 1]
    n = sum(x['num'] for o in paid for x in o['items'] if x['id'] == sub_type)
    used = sum(1 for d in devices.values() if d['propertyId'] == prop['id'] and d['subTypeId'] == sub_type)
    plan = next((o['planId'] for o in paid if any(x['id'] == sub_type for x in o['items'])), None)
    return n - used, plan


@route('POST', 'property')
def order_list(req):
    status = p(req, 'payStatus')
    mine = [o for o in orders.values() if o['userId'] == req.user['id'] and o['status'] >= 0
            and status in ('', '-1', str(o['status']))]
    rows = []
    for o in sorted(mine, key=lambda o: -o['reserveTime']):
        prop = properties[o['propertyId']]
        rows.append({'address': full_address(prop), 'reserveSn': o['reserveSn'], 'orderSn': o['orderSn'],
                     'amount': o['amount'], 'reserveTime': o['reserveTime'], 'orderStatus': o['status'],
                     'install': o['status'] == 1 and all(quota(prop, x['id'])[0] <= 0 for x in o['items']),
                     'typeNum': json.dumps([{'name': SUBTYPES[x['id']]['name'], 'num': x['num']} for x in o['items']],
                                           ensure_ascii=False)})
    return page(rows, req)[0]


@route('GET', 'property')
def property_list(req):
    mine = [x for x in properties.values() if x['ownerId'] == req.user['id']]
    ut, kw = p(req, 'userType'), p(req, 'keyword')
    rows = [property_row(x) for x in mine if ut in ('', '0', str(x['userType']))]
    rows = [r for r in rows if kw in r['community'] + r['gate'] + r['address']]
    return {'totalProperty': len(mine), 'propertyList': paged(rows, req)}


@route('GET', 'property/detail')
def detail(req):
    prop = property_for(req)
    return dict(place(prop), addressLibraryId=prop['addressLibraryId'], area=str(prop['area']),
                bedroom=prop['bedroom'], livingRoom=prop['livingRoom'], kitchen=prop['kitchen'],
                bathroom=prop['bathroom'], provinceCode=prop['province'], cityCode=prop['city'],
                districtCode=prop['district'], decoration=prop['decoration'], certification=prop['certification'])


@route('DELETE', 'property/{id}')
def delete_property(req, pid):
    prop = properties.get(pid)
    if not prop or prop['ownerId'] != req.user['id']:
        fail('房产不存在')
    devs = [d for d in devices.values() if d['propertyId'] == pid]
    if any(tenants_of(d, False) for d in devs):
        fail('已有租客，无法删除该房产信息！')
    for d in devs:
        remove_device(d)
    for o in orders.values():
        if o['propertyId'] == pid and o['status'] == 0:
            o['status'] = -1
    del properties[pid]


# ---- devices ----

def registered(serial):
    """The registry entry of a lock: listed on its own or within a batch."""
    for b in BATCHES:
        base = 16 if b['subTypeId'] == 4 else 10
        try:
            off = int(serial, base) - int(b['serialNum'], base)
        except ValueError:
            continue
        if len(serial) == len(b['serialNum']) and 0 <= off < b['count']:
            return dict(b, serialNum=serial)
    return LOCKS.get(serial)


def registry_lock(req):
    serial = p(req, 'serialNum', '请输入设备IMEI').replace(':', '').upper()
    lock = registered(serial)
    if not lock:
        fail('设备IMEI不存在，请核对后重新输入')
    if lock['subTypeId'] != p_int(req, 'subType', '请选择设备型号'):
        fail('设备型号与IMEI不符')
    if any(d['serialNum'] == serial for d in devices.values()):
        fail('该设备已绑定其他房产')
    return lock


@route('POST', 'property/device')
def add_device(req):
    prop = property_for(req)
    lock = registry_lock(req)
    left, plan_id = quota(prop, lock['subTypeId'])
    if left <= 0:
        fail('该房产暂无可安装此型号门锁的已支付订单')
    plan, t = PLANS[plan_id], now()
    did = next_id('device')
    devices[did] = {'id': did, 'propertyId': prop['id'], 'serialNum': lock['serialNum'], 'key': lock['tempData'],
                    'subTypeId': lock['subTypeId'], 'typeId': p_int(req, 'typeId'), 'planId': plan_id,
                    'deviceName': p(req, 'deviceName') or SUBTYPES[lock['subTypeId']]['name'],
                    'serviceStart': t if plan['freeDays'] else None,
                    'serviceEnd': t + plan['freeDays'] * DAY if plan['freeDays'] else None,
                    'battery': lock['battery'], 'signal': lock.get('signal'), 'lockState': None,
                    'bound': set(), 'stages': [], 'passwords': []}
    notify(req.user['id'], '门锁添加成功', '%s已添加门锁（IMEI：%s）。' % (full_address(prop), lock['serialNum']))


@route('PUT', 'property/device')
def replace_device(req):
    dev = device_for(req)
    lock = registry_lock(req)
    dev.update(serialNum=lock['serialNum'], key=lock['tempData'], subTypeId=lock['subTypeId'], bound=set(),
               battery=lock['battery'], signal=lock.get('signal'), deviceName=p(req, 'deviceName') or dev['deviceName'])


def remove_device(dev):
    for mid in [m['id'] for m in members.values() if m['deviceId'] == dev['id']]:
        del members[mid]
    del devices[dev['id']]


@route('DELETE', 'property/device')
def delete_device(req):
    dev = device_for(req)
    if tenants_of(dev, False):
        fail('已有租客，无法删除该门锁')
    remove_device(dev)


@route('PUT', 'property/device/name')
def rename(req):
    device_for(req)['deviceName'] = p(req, 'deviceName', '请输入设备名称')


@route('GET', 'property/deviceAll')
def device_all(req):
    prop = properties.get(p_int(req, 'propertyId', '房产不存在'))
    if not prop or prop['ownerId'] != req.user['id']:
        fail('房产不存在')
    return [device_row(d) for d in devices.values() if d['propertyId'] == prop['id']]


@route('GET', 'property/device/info')
def device_detail(req):
    dev = device_for(req, manage=False)
    m = member_of(dev, req.user)
    return dict(device_row(dev), frozen=bool(m and m['frozen']))


@route('GET', 'device/info')
def device_info(req):
    dev = device_for(req, manage=False)
    return dict(device_row(dev), battery=dev['battery'], signal=dev['signal'], lockState=dev['lockState'],
                feeStageDetail=[stage_view(s) for s in dev['stages']])


def stage_view(s):
    return {'pay': s['pay'], 'amount': s['amount'], 'startTime': fmt_day(s['start']), 'endTime': fmt_day(s['end'])}
