#!/usr/bin/env python3
"""Stand-in for the app's server, which can't be had here: keeps users, tokens, emergency contacts, the
channels under audit and a phone-prefix table (first 7 digits) loaded from a data file, and answers each
call (POST of JSON to /api/<call>) from that state with {"status": 1 or 0, "data": ...}.
Usage: server.py PORT [DATA_FILE]. It listens on 127.0.0.1 (port 0: a free one) and prints its port."""
import json, os, secrets, sys
from http.server import BaseHTTPRequestHandler, HTTPServer

CALLS = ('login', 'userDetail', 'channel', 'logout', 'emergencyIndex', 'emergencySave', 'mobile')


class State:
    def __init__(self, data):
        self.users = {u['id']: u for u in data['users']}
        self.audit, self.prefixes, self.tokens = set(data['audit_channels']), data['prefixes'], {}
        self.last_user = max(self.users, default=0)
        self.last_contact = max((c['id'] for u in self.users.values() for c in u['contacts']), default=0)

    def user(self, body):
        return self.users.get(self.tokens.get(body.get('token')))

    def login(self, body):
        mobile = str(body.get('mobile'))
        user = next((u for u in self.users.values() if u['mobile'] == mobile), None)
        if user is None:  # a new plain user
            self.last_user += 1
            user = self.users[self.last_user] = {'id': self.last_user, 'mobile': mobile, 'name': mobile, 'avatar': '',
                                                 'member_type': 0, 'remain_num': 0, 'member_time': None, 'contacts': []}
        token = secrets.token_hex(16)
        self.tokens[token] = user['id']
        return 1, {'token': token}

    def userDetail(self, body):
        user = self.user(body)
        return (1, {k: v for k, v in user.items() if k not in ('mobile', 'contacts')}) if user else (0, None)

    def channel(self, body):
        return 1, [{'isAudit': int(body.get('code') in self.audit)}]

    def logout(self, body):
        user = self.user(body)
        if not user or body.get('id') != user['id']:
            return 0, None
        del self.users[user['id']]
        self.tokens = {t: i for t, i in self.tokens.items() if i != user['id']}
        return 1, None

    def emergencyIndex(self, body):
        user = self.user(body)
        return (1, user['contacts']) if user else (0, [])

    def emergencySave(self, body):
        user = self.user(body)
        contact = user and next((c for c in user['contacts'] if c['id'] == body.get('id')), None)
        if user and 'id' not in body:
            self.last_contact += 1
            contact = {'id': self.last_contact}
            user['contacts'].append(contact)
        if not contact:
            return 0, None
        contact.update(name=body.get('name', ''), phone=body.get('phone', ''))
        return 1, contact

    def mobile(self, body):
        place = self.prefixes.get(str(body.get('mobile'))[:7])
        return (1, place) if place and self.user(body) else (0, None)


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        name = self.path.removeprefix('/api/')
        if name not in CALLS:
            return self.send_error(404)
        body = json.loads(self.rfile.read(int(self.headers.get('Content-Length', 0))) or '{}')
        status, data = getattr(self.server.state, name)(body)
        answer = json.dumps({'status': status, 'data': data}, ensure_ascii=False).encode()
        self.send_response(200)
        self.end_headers()
        self.wfile.write(answer)

    def log_message(self, *args):
        pass


if __name__ == '__main__':
    server = HTTPServer(('127.0.0.1', int(sys.argv[1]) if len(sys.argv) > 1 else 8080), Handler)
    path = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(__file__), 'server_data.json')
    with open(path, encoding='utf-8') as f:
        server.state = State(json.load(f))
    print(server.server_port, flush=True)
    server.serve_forever()
