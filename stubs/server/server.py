# Stand-in for the lesson bot's API server (network/Api.java, Api.BASE_URL); not a rebuild of it.
# Answers the six calls with scripted data from data.json; bot-talk goes by what the user sent (repeat, answer, suggest, else the next step). Usage: python3 server.py [port] (or SERVER_PORT; default 8765).
import json, os, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"), encoding="utf-8"))
LANGS = DATA["languages"]
sessions = {}  # key -> (steps, language)
feedback = []


def language(lang, flag=True):
    keys = ["code", "created_at", "id", "is_active", "name"] + (["img_flag"] if flag else [])
    return {k: lang[k] for k in keys}


def message(id, mode, **m):
    return {"id": id, "type": mode, "content": "", "ans": "", "img": "", "img2": "", "img_gif": "", **m}


def script(topic, mode):
    steps = DATA["scripts"].get(topic, {}).get(mode, [])
    return [[message(f"{topic}-{mode}-{s}-{i}", mode, **m) for i, m in enumerate(step)] for s, step in enumerate(steps)]


def talk(steps, lang, step, flag):
    return {"language": language(lang, flag), "msg": steps[step] if step < len(steps) else [],
            "quest_id": step + 1 if step + 1 < len(steps) else 0, "success": True, "time_waiting": DATA["time_waiting"]}


def get_support(q):
    return 200, {"data": [{k: v for k, v in l.items() if k != "lesson"} for l in LANGS],
                 "datals": [{k: v for k, v in l.items() if k != "topic"} for l in LANGS]}


def save_options(f):
    lang, topic = next(((l, t) for l in LANGS for t in l["topic"] if str(t["id"]) == f.get("topic")), (None, None))
    steps = script(f.get("topic"), f.get("type"))
    if not lang or not steps:
        return 404, {"success": False}
    sessions[f.get("key")] = (steps, lang, topic, f.get("type"))
    return 200, talk(steps, lang, 0, True)


def bot_talk(f):
    steps, lang, topic, mode = sessions.get(f.get("key"), ([], LANGS[0], {}, ""))
    q = int(f.get("quest_id") or 0)
    last = max((q or len(steps)) - 1, 0)  # the step last sent; its talk() keeps the quest_id the app sent
    said = f.get("content")
    if said == "answer":
        return 200, dict(talk(steps, lang, last, False), msg=[
            message(m["id"] + "-ans", mode, content=m["ans"]) for m in (steps[last] if steps else []) if m["ans"]])
    if said == "suggest":
        return 200, dict(talk(steps, lang, last, False), msg=[
            message(f"{topic['id']}-{mode}-suggest", mode, content=topic["topic_guide"])] if topic else [])
    return 200, talk(steps, lang, last if said == "repeat" else q if q > 0 else len(steps), False)


def check_data(f):
    return 200, {"success": True, "data": sum(map(len, script(f.get("topic_id"), f.get("type"))))}


def rate(f):
    feedback.append(f)
    return 200, {"success": True, "msg": f"Thank you for your feedback, {f.get('name', '')}!"}


def check_update(q):
    version = DATA["version"]
    return (200, {"success": True, "data": version}) if q.get("package") == version["package_name"] else (404, {"success": False})


ROUTES = {("GET", "/api/get-support"): get_support, ("GET", "/api/check-update"): check_update,
          ("POST", "/api/save-options"): save_options, ("POST", "/api/bot-talk"): bot_talk,
          ("POST", "/api/check-data"): check_data, ("POST", "/api/rate"): rate}


class Handler(BaseHTTPRequestHandler):
    def answer(self, method, form):
        url = urlsplit(self.path)
        route = ROUTES.get((method, url.path))
        code, body = route(dict(parse_qsl(form or url.query))) if route else (404, {"success": False})
        raw = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(raw)))
        self.end_headers()
        self.wfile.write(raw)

    def do_GET(self):
        self.answer("GET", "")

    def do_POST(self):
        self.answer("POST", self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("utf-8"))


if __name__ == "__main__":
    port = int(sys.argv[1] if len(sys.argv) > 1 else os.environ.get("SERVER_PORT", 8765))
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
