"""Backend stand-in: accounts (verify codes, register, login, roles, profile, real-name, passwords)."""
import hashlib
import re

import storage
import wallet
from state import (route, fail, p, p_int, now, digits, pw_hash, users, codes, properties, new_user,
                   issue_token, find_phone, find_code, phone_ok, check_code, id_card_ok, outbox, money)

# 1 register, 2 login, 3 add an unlocker, 4 reset the login password, 5 change phone, 6 authorization
CODE_TYPES = ('1', '2', '3', '4', '5', '6')


def login_data(u, token):
    return {'token': token, 'userId': u['id'], 'userType': u['userType'], 'defaultRole': u['defaultRole'],
            'jpushAlias': u['alias'], 'businessName': u['entityName'], 'name': u['name'], 'phoneNum': u['phone'],
            'authenticationStatus': u['authenticated'], 'deviceSn': ','.join(u['deviceSn'])}


def registered(phone):
    u = find_phone(phone)
    return u if u and u['password'] else None


@route('GET', 'verifyCode', auth=False)
def verify_code(req):
    phone, ctype = p(req, 'phoneNum'), p(req, 'type')
    if not phone_ok(phone):
        fail('请输入正确的手机号')
    if ctype not in CODE_TYPES:
        fail('参数错误')
    if ctype == '1' and registered(phone):
        fail('该手机号已注册，请直接登录')
    if ctype in ('4', '6') and not find_phone(phone):
        fail('该手机号未注册')
    if ctype == '5' and find_phone(phone):
        fail('该手机号已被使用')
    code = digits(6)
    codes[(phone, ctype)] = {'code': code, 'exp': now() + 5 * 60000}
    outbox(phone, ctype, code)
    return None


def check_identity(req, u):
    """Name, ID number and face of a real-name check."""
    name, num = p(req, 'name', '请输入真实姓名'), p(req, 'idCardNum', '请输入身份证号码').upper()
    if not id_card_ok(num):
        fail('身份证号码格式错误')
    if any(o['idCardNum'] == num and o is not u for o in users.values()):
        fail('该证件已被其他账号认证')
    return name, num


@route('POST', 'user/register', auth=False)
def register(req):
    phone = p(req, 'phoneNum', '请输入电话号码')
    if not phone_ok(phone):
        fail('请输入正确的手机号')
    if registered(phone):
        fail('该手机号已注册，请直接登录')
    pw = p(req, 'password', '请输入密码')
    if len(pw) < 6:
        fail('密码长度不能少于6位')
    role, utype = p(req, 'roleId'), p(req, 'userType')
    if role not in ('2', '3') or utype not in ('1', '2'):
        fail('参数错误')
    u = find_phone(phone)
    name, num = check_identity(req, u)
    face = p(req, 'imageBase64', '请上传本人正面照')
    if utype == '2':
        ent, ent_num = p(req, 'entityName', '请输入公司名称'), p(req, 'entityNum', '请输入公司社会信用代码').upper()
        if not re.fullmatch(r'[0-9A-Z]{18}|\d{15}', ent_num):
            fail('公司社会信用代码格式错误')
        if 'entityPicFile' not in req.files:
            fail('请上传公司营业执照')
    check_code(phone, 1, p(req, 'verifyCode', '请输入验证码'))
    inviter = find_code(p(req, 'inviterCode'))  # sent by the share page, not by the app
    u = u or new_user(phone)
    u.update(password=pw_hash(pw), name=name, idCardNum=num, face=face, authenticated=True,
             defaultRole=int(role), userType=int(utype))
    if utype == '2':
        pic = req.files['entityPicFile'][1]
        key = 'entityPic/%s.jpg' % hashlib.md5(pic).hexdigest()
        storage.put_object(key, pic, 'image/jpeg')
        u.update(entityName=ent, entityNum=ent_num, entityPic=storage.url(key))
    if inviter and inviter is not u:
        wallet.reward_invite(inviter, u)
    return login_data(u, issue_token(u))


@route('POST', 'user/login/v3', auth=False)
def login(req):
    phone, pw, code = p(req, 'phoneNum'), p(req, 'password'), p(req, 'verifyCode')
    if not phone_ok(phone):
        fail('请输入正确的手机号')
    if pw:
        u = find_phone(phone)
        if not u or u['password'] != pw_hash(pw):
            fail('账号或密码错误')
    elif code:
        check_code(phone, 2, code)
        u = find_phone(phone) or new_user(phone, role=0)  # no side chosen yet
    else:
        fail('请输入验证码')
    return login_data(u, issue_token(u, p(req, 'userAgent')))


@route('PUT', 'user/role/change')
def role_change(req):
    role = p_int(req, 'roleId')
    if role not in (2, 3):
        fail('参数错误')
    req.user['defaultRole'] = role
    return role


@route('GET', 'user/profile')
def profile(req):
    u = req.user
    wallet.settle(u)
    return {'userId': u['id'], 'name': u['name'], 'phoneNum': u['phone'], 'userCode': u['userCode'],
            'userType': u['userType'], 'defaultRole': u['defaultRole'], 'businessName': u['entityName'],
            'authenticationStatus': u['authenticated'], 'idCardNum': u['idCardNum'],
            'hasPassword': bool(u['password']), 'authStatus': bool(u['authPassword']),
            'balance': money(u['balance']), 'couponBalance': money(u['coupon']), 'deposit': money(u['deposit']),
            'propertyNum': sum(1 for x in properties.values() if x['ownerId'] == u['id'])}


@route('PUT', 'user/password', auth=False)
def password(req):
    phone = p(req, 'phoneNum') or (req.user or {}).get('phone', '')
    u = find_phone(phone)
    if not u:
        fail('该手机号未注册')
    if req.user and req.user is not u:
        fail('手机号与当前账号不符')
    pw = p(req, 'password', '请输入密码')
    if len(pw) < 6:
        fail('密码长度不能少于6位')
    check_code(phone, 4, p(req, 'verifyCode', '请获取验证码'))
    u['password'] = pw_hash(pw)


@route('PUT', 'user/phoneNum')
def phone_num(req):
    phone = p(req, 'phoneNum', '请输入手机号')
    if not phone_ok(phone):
        fail('请输入正确的手机号')
    if find_phone(phone):
        fail('该手机号已被使用')
    p(req, 'faceImageBase64', '必须上传本人正面照')
    check_code(phone, 5, p(req, 'verifyCode', '请输入验证码'))
    req.user['phone'] = phone


@route('GET', 'user/name')
def user_name(req):
    u = find_code(p(req, 'code'))
    return u['name'] if u and u['authenticated'] else ''


@route('POST', 'user/entity')
def entity(req):
    name, num = p(req, 'entityName', '请输入公司名称'), p(req, 'entityNum', '请输入信用代码').upper()
    if not re.fullmatch(r'[0-9A-Z]{18}|\d{15}', num):
        fail('信用代码格式错误')
    pic = p(req, 'entityPic', '请上传营业执照')
    if not storage.exists(pic):
        fail('营业执照上传失败，请重新上传')
    req.user.update(entityName=name, entityNum=num, entityPic=pic, userType=2)


def own_code(req):
    u = req.user
    check_code(u['phone'], 6, p(req, 'verifyCode', '请输入验证码'))
    return u


@route('POST', 'user/auth')
def auth_password(req):
    pw = p(req, 'password', '请输入密码')
    if not re.fullmatch(r'\d{6}', pw):
        fail('授权密码须为6位数字')
    own_code(req)['authPassword'] = pw


@route('POST', 'user/auth/close')
def auth_close(req):
    own_code(req).update(authPassword='', deviceSn=[])


@route('POST', 'user/auth/fingerprint')
def auth_fingerprint(req):
    sn = p(req, 'deviceSn', '设备标识不能为空')
    u = own_code(req)
    if sn not in u['deviceSn']:
        u['deviceSn'].append(sn)


@route('PUT', 'user/verify')
def verify(req):
    name, num = check_identity(req, req.user)
    face = p(req, 'faceImageBase64', '请上传本人的正面照')
    req.user.update(name=name, idCardNum=num, face=face, authenticated=True)


@route('PUT', 'user/verify/passport')
def verify_passport(req):
    name, num = p(req, 'name', '请输入您的真实姓名'), p(req, 'idCardNum', '请输入您的证件号码').upper()
    if not re.fullmatch(r'[A-Z0-9]{5,17}', num):
        fail('证件号码格式错误')
    urls = [p(req, k) for k in ('faceImg', 'passportImgUrl1', 'passportImgUrl2', 'passportImgUrl3')]
    if not all(storage.exists(x) for x in urls):
        fail('照片上传失败，请重新拍摄')
    req.user.update(name=name, idCardNum=num, face=urls[0], authenticated=True)
