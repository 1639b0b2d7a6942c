"""Backend stand-in: messages, app version, agreements, help, feedback and sample images."""
import re

import storage
from state import route, fail, p, p_int, now, next_id, paged, messages, feedbacks, notify, DATA, BUCKET_HOST


@route('GET', 'message')
def message_list(req):
    kind, uid = p_int(req, 'type'), req.user['id']
    rows = [{'id': m['id'], 'title': m['title'], 'content': m['content'], 'timeStamp': m['timeStamp'],
             'type': m['type'], 'readed': uid in m['readBy']}
            for m in sorted(messages.values(), key=lambda m: -m['timeStamp'])
            if m['type'] == kind and m['userId'] in (None, uid)]
    data = paged(rows, req)
    return {'content': data['content'], 'totalElements': data['totalCount'], 'totalPages': data['totalPage'],
            'number': data['currentPage'], 'size': data['pageSize'], 'numberOfElements': len(data['content']),
            'first': data['currentPage'] == 1, 'last': data['currentPage'] >= data['totalPage'],
            'empty': not data['content']}


@route('PUT', 'message/read')
def message_read(req):
    m = messages.get(p_int(req, 'id', '消息不存在'))
    if not m or m['userId'] not in (None, req.user['id']):
        fail('消息不存在')
    m['readBy'].add(req.user['id'])


def version_tuple(v):
    if not re.fullmatch(r'\d+(\.\d+)*', v):
        fail('版本号格式错误')
    return tuple(int(x) for x in v.split('.'))


@route('GET', 'system/version', auth=False)
def version(req):
    v, info = version_tuple(p(req, 'version')), DATA['version']
    update = 2 if v < version_tuple(info['minimum']) else 1 if v < version_tuple(info['latest']) else 0
    return {'update': update, 'version': info['latest'], 'content': info['content'],
            'downloadUrl': info['downloadUrl']}


@route('GET', 'ysxy', auth=False)
def agreements(req):
    return DATA['agreements']


@route('GET', 'user/help', auth=False)
def help_list(req):
    return DATA['help']


@route('GET', 'feedback/type', auth=False)
def feedback_types(req):
    return DATA['feedbackTypes'].get(p(req, 'id') or '0', [])


@route('POST', 'feedback')
def feedback(req):
    content = p(req, 'content', '请输入问题的具体描述')
    images = [x for x in p(req, 'images').split(';') if x]
    if not images:
        fail('至少上传一张截图')
    if not all(storage.exists(x) for x in images):
        fail('截图上传失败，请重新上传')
    feedbacks.append({'id': next_id('feedback'), 'userId': req.user['id'], 'title': p(req, 'title'),
                      'content': content, 'images': images, 'time': now()})
    notify(req.user['id'], '反馈已收到', '感谢您的反馈，我们会尽快处理。')


@route('GET', 'passport/example/image', auth=False)
def passport_samples(req):
    return {k: BUCKET_HOST + v for k, v in DATA['passportSamples'].items()}
