"""Backend stand-in: wallet, payments (deposit orders, top-ups, service fees), promotion and withdrawals.

WeChat Pay and Alipay never complete by themselves: the app gets what their SDK call needs and the
payment stays pending until the provider calls POST /api/pay/notify {orderSn, tradeStatus}.
"""
import base64
import hashlib
import json
import os
import secrets
import subprocess
import time

from houses import device_for, is_owner, plan_of
from state import (route, fail, p, now, new_sn, paged, users, devices, orders, payments, records, withdrawals,
                   notify, record, money, name_of, DATA, DAY, WORK, BUCKET_HOST, ApiError)
from tenants import quote, stages, period

PAY = DATA['pay']
CHANNELS = {'wechatpay': '微信支付', 'alipay': '支付宝支付', 'yue': '余额支付'}
invites = []


# ---- payment providers ----

def wechat_order(pay):
    """The WeChat PayReq fields, signed as WeChat Pay does (MD5 of the sorted fields and the key)."""
    pay['prepayid'] = 'wx%d%s' % (now(), secrets.token_hex(8))
    f = {'appid': PAY['wxAppId'], 'partnerid': PAY['wxMchId'], 'prepayid': pay['prepayid'],
         'noncestr': secrets.token_hex(16), 'timestamp': str(int(time.time())), 'package': 'Sign=WXPay'}
    text = '&'.join('%s=%s' % kv for kv in sorted(f.items())) + '&key=' + PAY['wxKey']
    f['sign'] = hashlib.md5(text.encode()).hexdigest().upper()
    return json.dumps(f)


def alipay_order(sn, amount, subject):
    """An Alipay app-pay order string, RSA2-signed with the stand-in's key."""
    from urllib.parse import quote as q
    f = {'app_id': PAY['alipayAppId'], 'charset': 'utf-8', 'format': 'json', 'method': 'alipay.trade.app.pay',
         'notify_url': 'https://app-service.example/api/pay/notify', 'sign_type': 'RSA2', 'version': '1.0',
         'timestamp': time.strftime('%Y-%m-%d %H:%M:%S'),
         'biz_content': json.dumps({'out_trade_no': sn, 'total_amount': '%.2f' % amount, 'subject': subject,
                                    'product_code': 'QUICK_MSECURITY_PAY'}, ensure_ascii=False)}
    text = '&'.join('%s=%s' % kv for kv in sorted(f.items()))
    sig = subprocess.run(['openssl', 'dgst', '-sha256', '-sign', os.path.join(WORK, 'key.pem')],
                         input=text.encode(), capture_output=True, check=True).stdout
    f['sign'] = base64.b64encode(sig).decode()
    return '&'.join('%s=%s' % (k, q(v, safe='')) for k, v in sorted(f.items()))


def start_payment(req, sn, kind, amount, bonus=0.0, order=None):
    channel = p(req, 'payType') or p(req, 'type')
    if channel not in ('wechatpay', 'alipay'):
        fail('请选择支付方式')
    pay = payments[sn] = {'orderSn': sn, 'userId': req.user['id'], 'kind': kind, 'amount': amount, 'bonus': bonus,
                    'channel': channel, 'order': order, 'status': 'pending'}
    subject = '门锁押金' if kind == 'deposit' else '余额充值'
    return wechat_order(pay) if channel == 'wechatpay' else alipay_order(sn, amount, subject)


def apply_payment(pay, channel):
    u = users[pay['userId']]
    if pay['kind'] == 'deposit':
        o = orders[pay['order']]
        o['status'], u['deposit'] = 1, u['deposit'] + o['amount']
        record(u['id'], 3, '门锁押金', CHANNELS[channel], o['amount'], o['orderSn'])
        notify(u['id'], '支付成功', '押金￥%.2f已支付，门锁安装后请在房产中添加设备。' % o['amount'])
    else:
        u['balance'] += pay['amount']
        u['coupon'] += pay['bonus']
        record(u['id'], 2, '余额充值', CHANNELS[channel], pay['amount'], pay['orderSn'])
        notify(u['id'], '充值成功', '余额充值￥%.2f已到账%s。' % (pay['amount'], '，赠送代金券￥%.2f' % pay['bonus']
                                                          if pay['bonus'] else ''))
    pay['status'] = 'paid'


@route('POST', 'pay/notify', auth=False)
def pay_notify(req):
    """The payment provider's callback (nothing in the app calls it): orderSn (or WeChat's prepayid)."""
    pay = payments.get(p(req, 'orderSn')) or next((x for x in payments.values()
                                                   if p(req, 'prepayid') and x.get('prepayid') == p(req, 'prepayid')), None)
    if not pay or pay['status'] != 'pending':
        fail('订单不存在或已处理')
    if p(req, 'tradeStatus') not in ('SUCCESS', 'TRADE_SUCCESS', 'TRADE_FINISHED'):
        fail('交易未成功')
    if pay['kind'] == 'deposit' and orders[pay['order']]['status'] != 0:
        fail('订单已支付')
    apply_payment(pay, pay['channel'])


@route('POST', 'pay/reserve')
def pay_reserve(req):
    o = next((o for o in orders.values() if o['orderSn'] == p(req, 'orderSn') and o['userId'] == req.user['id']), None)
    if not o or o['status'] != 0:
        fail('订单不存在或已支付')
    if p(req, 'payType') == 'yue':
        if req.user['balance'] < o['amount']:
            fail('余额不足，请先充值')
        req.user['balance'] -= o['amount']
        return apply_payment({'userId': req.user['id'], 'kind': 'deposit', 'order': o['id']}, 'yue')
    return start_payment(req, o['orderSn'], 'deposit', o['amount'], order=o['id'])


@route('GET', 'wallet/priceAll')
def prices(req):
    return DATA['prices']


@route('POST', 'pay/balance/recharge')
def recharge(req):
    num = p(req, 'num')
    preset = next((x for x in DATA['prices'] if str(x['id']) == num), None)
    try:
        amount, bonus = (preset['price'], preset['bonus']) if preset else (money(num), 0)
    except ValueError:
        amount = 0
    if amount <= 0:
        fail('请选择金额')
    return start_payment(req, new_sn('CZ'), 'recharge', float(amount), float(bonus))


# ---- service fees ----

def charge(u, amount, title):
    """Takes amount from vouchers first, then the balance; False when the balance is too low."""
    coupon = min(u['coupon'], amount)
    if u['balance'] < amount - coupon:
        return False
    u['coupon'] -= coupon
    u['balance'] -= amount - coupon
    record(u['id'], 1, title, CHANNELS['yue'], amount, new_sn('FW'))
    return True


def settle(u):
    """Monthly instalments that have fallen due are paid from the wallet when it holds enough."""
    for dev in devices.values():
        if is_owner(dev, u):
            for s in dev['stages']:
                if not s['pay'] and s['start'] <= now() and charge(u, s['amount'], '门锁服务费（分期）'):
                    s['pay'] = True


@route('GET', 'balance/coupon')
def balance_coupon(req):
    device_for(req)
    try:
        amount = float(p(req, 'amount'))
    except ValueError:
        fail('参数错误')
    u = req.user
    coupon = money(min(u['coupon'], amount))
    return {'walletBalance': money(u['balance']), 'wallet': money(amount - coupon), 'coupon': coupon}


def pay_fee(req):
    dev = device_for(req)
    if p(req, 'type') != 'yue':
        fail('请选择支付方式')
    q = quote(dev, *period(req))
    if not q['startTime']:
        return None
    staged = p(req, 'feeStageType') == '1'
    if staged and not q['feeStage']:
        fail('时间不满足分期，暂不支持')
    parts = stages(dev, q) if staged else [{'pay': False, 'amount': q['amount'], 'start': q['startTime'],
                                            'end': q['endTime']}]
    if not charge(req.user, parts[0]['amount'], '门锁服务费'):
        raise ApiError(4014, '余额不足')
    parts[0]['pay'] = True
    if staged:
        dev['stages'] += parts
    if not dev['serviceEnd'] or dev['serviceEnd'] < q['startTime']:
        dev['serviceStart'] = q['startTime']
    dev['serviceEnd'] = q['endTime']


@route('POST', 'pay/fee')
def pay_fee_add(req):
    return pay_fee(req)


@route('POST', 'pay/fee/renew')
def pay_fee_renew(req):
    return pay_fee(req)


# ---- wallet ----

@route('GET', 'wallet/detail')
def detail(req):
    u = req.user
    settle(u)
    t, fee = now(), 0.0
    for d in devices.values():
        if is_owner(d, u) and d['serviceEnd'] and d['serviceEnd'] > t:
            fee += (d['serviceEnd'] - max(t, d['serviceStart'])) // DAY * plan_of(d)['dailyFee']
    return {'balance': money(u['balance']), 'couponBalance': money(u['coupon']), 'feeBalance': money(fee),
            'deposit': money(u['deposit'])}


@route('GET', 'wallet/consume/record')
def consume_record(req):
    mine = [{k: r[k] for k in ('title', 'payType', 'payTime', 'amount', 'orderSn')} for r in reversed(records)
            if r['userId'] == req.user['id'] and str(r['type']) == p(req, 'type')]
    return paged(mine, req)


@route('GET', 'wallet/interest')
def interest(req):
    return [dict(x, icon=BUCKET_HOST + x['icon']) for x in DATA['interests']]


# ---- promotion ----

def reward_invite(inviter, invitee):
    r = DATA['invite']['reward']
    inviter['promote'] += r
    invites.append({'inviterId': inviter['id'], 'userName': name_of(invitee), 'amount': r})
    notify(inviter['id'], '推广奖励', '好友%s已通过您的推广注册，奖励￥%d已到账。' % (name_of(invitee), r))


@route('GET', 'invite/rule')
def invite_rule(req):
    return DATA['invite']['rule']


@route('GET', 'user/promote')
def promote(req):
    mine = [{'userName': x['userName'], 'amount': x['amount']} for x in reversed(invites)
            if x['inviterId'] == req.user['id']]
    return {'amount': money(req.user['promote']), 'content': paged(mine, req)}


@route('POST', 'user/withdraw')
def withdraw(req):
    u, kind = req.user, p(req, 'type')
    try:
        amount = money(p(req, 'amount'))
    except ValueError:
        fail('请输入提现金额')
    if kind not in ('1', '2') or amount < 1:
        fail('提现金额最低1元')
    if amount > u['promote'] + 1e-9:
        fail('可提现金额不足！')
    if kind == '2':
        account, name = p(req, 'account', '请输入提现账户'), p(req, 'name', '请输入提现姓名')
        source = '提现至支付宝（%s %s）' % (name, account)
    else:
        u['balance'] += amount
        record(u['id'], 2, '推广收益转入余额', '推广收益', amount, new_sn('TX'))
        source = '转入余额'
    u['promote'] -= amount
    withdrawals.append({'userId': u['id'], 'source': source, 'timeStamp': now(), 'amount': amount})


@route('GET', 'user/withdraw')
def withdraw_list(req):
    mine = [{k: w[k] for k in ('source', 'timeStamp', 'amount')} for w in reversed(withdrawals)
            if w['userId'] == req.user['id']]
    return paged(mine, req)
