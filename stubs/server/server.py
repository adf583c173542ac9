#!/usr/bin/env python3
# Stand-in for the shop backend (and its SMS gateway, Firebase settings node and payment page).
"""Usage: python3 stubs/server/server.py [--port N]   (default 8080, or env FAWALTI_PORT)

Shop API under /api/, seeded from data.json next to this file and kept in memory.
SMS codes are random, printed as `sms <phone> <code>` and readable at GET /_sms/<phone>.
Firebase REST form: GET/PUT /<path>.json on the "firebase" tree. Images: GET /images/<name>.png.
PUT /_gateway-down with a count N: the next N API requests get a 502 HTML page, as from a gateway.
Card orders pay at GET /pay/<order_id>, which links to /shop.example/payment/success|failure?order=<id>.
"""
import argparse
import datetime
import email.parser
import email.policy
import hashlib
import json
import os
import random
import re
import secrets
import struct
import sys
import threading
import traceback
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"), encoding="utf-8") as fh:
    DB = json.load(fh)
LOCK = threading.RLock()
SMS = {}  # phone -> last code sent: the stand-in gateway's outbox
GATEWAY_DOWN = [0]  # how many of the next API requests get a gateway's HTML error page (PUT /_gateway-down)
TOKENS = {t: u["id"] for u in DB["users"] for t in u.pop("tokens", [])}
FINAL = ("completed", "cancelled")

MSG = {
    "ok": ("تمت العملية بنجاح", "Done"),
    "unauth": ("يجب تسجيل الدخول", "Please log in"),
    "not_found": ("غير موجود", "Not found"),
    "method": ("الطريقة غير مسموحة", "Method not allowed"),
    "server": ("خطأ في الخادم", "Server error"),
    "bad_json": ("بيانات الطلب غير صحيحة", "Malformed request body"),
    "fields": ("يرجى تعبئة جميع الحقول", "Please fill in all fields"),
    "country_bad": ("الدولة غير صحيحة", "Invalid country"),
    "phone_taken": ("رقم الهاتف مستخدم من قبل", "This phone number is already used"),
    "code_sent": ("تم إرسال رمز التفعيل", "The activation code was sent"),
    "not_registered": ("رقم الهاتف غير مسجل", "This phone number is not registered"),
    "code_bad": ("رمز التفعيل غير صحيح", "Invalid activation code"),
    "activated": ("تم تفعيل الحساب", "Account activated"),
    "logout": ("تم تسجيل الخروج", "Logged out"),
    "profile_saved": ("تم حفظ البيانات", "Profile saved"),
    "phone_change": ("لتغيير رقم الهاتف استخدم صفحة تغيير الرقم", "Use change phone to change the phone number"),
    "phone_changed": ("تم تغيير رقم الهاتف", "Phone number changed"),
    "fav_added": ("تمت الإضافة إلى المفضلة", "Added to favourites"),
    "fav_removed": ("تمت الإزالة من المفضلة", "Removed from favourites"),
    "product_bad": ("المنتج غير موجود", "Product not found"),
    "store_bad": ("المتجر غير موجود", "Store not found"),
    "order_bad": ("الطلب غير موجود", "Order not found"),
    "address_bad": ("العنوان غير موجود", "Address not found"),
    "gov_bad": ("المحافظة أو المنطقة غير صحيحة", "Invalid governorate or city"),
    "location": ("الموقع غير صحيح", "Invalid location"),
    "address_saved": ("تم حفظ العنوان", "Address saved"),
    "address_deleted": ("تم حذف العنوان", "Address deleted"),
    "coupon_bad": ("كود الخصم غير صالح أو منتهي", "Invalid or expired coupon"),
    "no_delivery": ("المتجر لا يوصل إلى هذا العنوان", "The store does not deliver to this address"),
    "cart_empty": ("السلة فارغة", "The cart is empty"),
    "item_bad": ("منتجات السلة غير صحيحة", "Invalid cart items"),
    "payment_bad": ("طريقة الدفع غير متاحة", "Payment method not available"),
    "order_placed": ("تم إرسال الطلب", "Order placed"),
    "not_completed": ("لا يمكن تقييم طلب غير مكتمل", "Only completed orders can be rated"),
    "already_rated": ("تم تقييم هذا الطلب من قبل", "This order was already rated"),
    "rate_bad": ("التقييم غير صحيح", "Invalid rating"),
    "review_saved": ("شكراً لتقييمك", "Thank you for your rating"),
    "contact_sent": ("تم إرسال رسالتك", "Your message was sent"),
    "order_received": ("تم استلام طلبك", "Order received"),
    "payment_received": ("تم الدفع بنجاح", "Payment received"),
    "payment_failed": ("فشل الدفع", "Payment failed"),
    "order_no": ("الطلب رقم %s", "Order number %s"),
}
STATUS = {"pending_payment": ("بانتظار الدفع", "Awaiting payment"), "pending": ("قيد المراجعة", "Pending"),
          "accepted": ("تم القبول", "Accepted"), "on_the_way": ("في الطريق", "On the way"),
          "completed": ("مكتمل", "Completed"), "cancelled": ("ملغي", "Cancelled")}

class ApiError(Exception):
    def __init__(self, code, key):
        super().__init__(key)
        self.code, self.key = code, key

def text(lang, key, *args):
    pair = MSG.get(key, (key, key))
    return pair[1 if lang == "en" else 0] % args if args else pair[1 if lang == "en" else 0]

def both(key, *args):
    return {"ar": text("ar", key, *args), "en": text("en", key, *args)}

def loc(v, lang):
    return v.get(lang, v.get("ar")) if isinstance(v, dict) and "ar" in v else v

def byid(table, i):
    return next((x for x in DB[table] if x["id"] == i), None)

def toint(s):
    try:
        return int(str(s).strip())
    except (TypeError, ValueError):
        return None

def isnum(s):
    try:
        float(s)
        return True
    except (TypeError, ValueError):
        return False

def money(x):
    return "%.3f" % x

def now():
    return datetime.datetime.now().strftime("%Y-%m-%d %H:%M")

def next_id(table):
    return max([toint(x["id"]) for x in DB[table]] or [0]) + 1

def send_sms(phone):
    code = "%04d" % random.randint(0, 9999)
    SMS[phone] = code
    print("sms %s %s" % (phone, code), flush=True)
    return code

def find_city(cid):
    for g in DB["governorates"]:
        for c in g["cities"]:
            if c["id"] == cid:
                return c, g
    return None, None

# ---------- JSON views ----------

class Req:
    def __init__(self, lang, base, user, token, query, form):
        self.lang, self.base, self.user, self.token, self.query, self.form = lang, base, user, token, query, form

    def L(self, v):
        return loc(v, self.lang)

    def img(self, path):
        return self.base + path if path and path.startswith("/") else path

    def q(self, name):
        return self.query.get(name, [""])[0]

    def need(self):
        if not self.user:
            raise ApiError(401, "unauth")
        return self.user

def city_json(r, c, cost="0"):
    return {"id": c["id"], "name": r.L(c["name"]), "delivery_cost": cost}

def gov_json(r, g):
    return {"id": g["id"], "name": r.L(g["name"]), "cities": [city_json(r, c) for c in g["cities"]]}

def country_json(r, c):
    return {"id": c["id"], "name": r.L(c["name"]), "image": r.img(c["image"]), "code": c["code"]}

def sub_json(r, s):
    return {"id": s["id"], "name": r.L(s["name"])} if s else None

def cat_json(r, c, sub_ids=None):
    subs = [sub_json(r, s) for s in c["sub_categories"] if sub_ids is None or s["id"] in sub_ids]
    return {"id": c["id"], "name": r.L(c["name"]), "image": r.img(c["image"]), "sub_categories": subs}

def store_rate(s):
    rates = [v["rate"] for v in DB["reviews"] if v["store_id"] == s["id"]]
    return "%.1f" % (sum(rates) / len(rates)) if rates else "0"

def store_cats(r, s):
    prods = [p for p in DB["products"] if p["store_id"] == s["id"]]
    return [cat_json(r, c, {p["sub_category_id"] for p in prods if p["category_id"] == c["id"]})
            for c in DB["categories"] if any(p["category_id"] == c["id"] for p in prods)]

def store_json(r, s, details=False):
    d = {"id": s["id"], "name": r.L(s["name"]), "image": r.img(s["image"]), "rate": store_rate(s),
         "city": city_json(r, find_city(s["city_id"])[0], s["delivery"].get(str(s["city_id"]), "0")),
         "categories": store_cats(r, s)}
    if details:
        revs = sorted((v for v in DB["reviews"] if v["store_id"] == s["id"]), key=lambda v: v["id"], reverse=True)
        d["reviews"] = [{"id": v["id"], "date": v["date"], "rate": v["rate"], "comment": v["comment"],
                         "user": user_brief(byid("users", v["user_id"]))} for v in revs]
    return d

def user_brief(u):
    return {"id": u["id"], "name": u["name"], "phone": u["phone"], "token": None}

def feature_json(r, f):
    return {"id": f["id"], "name": r.L(f["name"]), "price": f["price"], "offer_price": f["offer_price"]}

def service_json(r, s):
    return {"id": s["id"], "name": r.L(s["name"]), "price": s["price"]}

def feature_of(p, fid):
    return next((f for f in p["features"] if f["id"] == fid), None)

def eff_price(f):
    return float(f["offer_price"] or f["price"])

def product_json(r, p, details=False):
    cat = byid("categories", p["category_id"])
    sub = next((s for s in cat["sub_categories"] if s["id"] == p.get("sub_category_id")), None)
    d = {"id": p["id"], "name": r.L(p["name"]), "image": r.img(p["image"]), "description": r.L(p["description"]),
         "is_favorite": [r.user["id"], p["id"]] in DB["favorites"] if r.user else None, "rate": p["rate"],
         "sub_category": sub_json(r, sub), "category": cat_json(r, cat),
         "default_feature": feature_json(r, feature_of(p, p["default_feature_id"])),
         "store": store_json(r, byid("stores", p["store_id"]))}
    if details:
        d["images"] = [{"id": i + 1, "url": r.img(u)} for i, u in enumerate(p["images"])]
        d["features"] = [feature_json(r, f) for f in p["features"]]
        d["services"] = [service_json(r, s) for s in p["services"]]
    else:
        d.update(type=p["type"], type_text=r.L(p["type_text"]), expiry_date=p["expiry_date"])
    return d

def address_json(r, a, cost="0"):
    city, gov = find_city(a["city_id"])
    return {"id": a["id"], "name": a["name"], "street": a["street"], "building": a["building"],
            "apartment": a["apartment"], "lat": a["lat"], "lng": a["lng"],
            "city": city_json(r, city, cost), "governorate": gov_json(r, gov)}

def coupon_json(c):
    return {k: c[k] for k in ("id", "code", "discount", "start_at", "end_at")} if c else None

def order_json(r, o):
    lines = []
    for ln in o["items"]:
        p = byid("products", ln["product_id"])
        lines.append({"id": ln["id"], "product": product_json(r, p), "quantity": ln["quantity"],
                      "feature": feature_json(r, feature_of(p, ln["feature_id"])), "price": ln["price"],
                      "services": [service_json(r, s) for s in p["services"] if s["id"] in ln["services"]]})
    pay = r.base + "/pay/%d" % o["id"] if o["payment_method"] == "card" and o["status"] == "pending_payment" else None
    return {"id": o["id"], "code": "F%05d" % o["id"], "date": o["date"], "status": o["status"],
            "status_text": r.L(dict(zip(("ar", "en"), STATUS[o["status"]]))), "payment_method": o["payment_method"],
            "payment_url": pay, "order_items_count": len(lines), "order_items": lines,
            "address": address_json(r, o["address"], o["delivery"]), "coupon": coupon_json(o["coupon"]),
            "store": store_json(r, byid("stores", o["store_id"])), "sub_total": o["sub_total"],
            "services_price": o["services_price"], "discount": o["discount"], "delivery": o["delivery"],
            "grand_total": o["grand_total"]}

def profile_json(r, u, token):
    return {"id": u["id"], "name": u["name"], "phone": u["phone"], "token": token,
            "country": country_json(r, byid("countries", u["country_id"]))}

# ---------- domain logic ----------

def valid_coupon(code):
    today = datetime.date.today().isoformat()
    return next((c for c in DB["coupons"] if code and c["code"].upper() == code.strip().upper()
                 and c["start_at"][:10] <= today <= c["end_at"][:10]), None)

def make_order(oid, user, store, addr, items, coupon, method, method_id, status, date):
    """items: [{product_id, feature_id, quantity, services:[ids]}], already checked against the store."""
    sub = serv = 0.0
    lines = []
    for i, it in enumerate(items):
        p = byid("products", it["product_id"])
        f = feature_of(p, it["feature_id"])
        sub += eff_price(f) * it["quantity"]
        serv += sum(float(s["price"]) for s in p["services"] if s["id"] in it["services"]) * it["quantity"]
        lines.append({"id": oid * 100 + i + 1, "product_id": p["id"], "feature_id": f["id"],
                      "quantity": it["quantity"], "price": money(eff_price(f)), "services": list(it["services"])})
    disc = float(coupon["discount"]) / 100 * (sub + serv) if coupon else 0.0
    delivery = float(store["delivery"][str(addr["city_id"])])
    return {"id": oid, "user_id": user["id"], "store_id": store["id"], "address": dict(addr), "status": status,
            "payment_method": method, "payment_method_id": method_id, "paid": status != "pending_payment",
            "coupon": coupon, "date": date, "items": lines, "sub_total": money(sub), "services_price": money(serv),
            "discount": money(disc), "delivery": money(delivery), "grand_total": money(sub + serv + delivery - disc)}

def parse_items(form):
    items = {}
    for k, v in form.items():
        m = re.fullmatch(r"items\[(\d+)\]\[(\w+)\](?:\[(\d+)\])?", k)
        if not m:
            continue
        it = items.setdefault(int(m.group(1)), {"services": {}})
        if m.group(2) == "services" and m.group(3) is not None:
            it["services"][int(m.group(3))] = toint(v)
        else:
            it[m.group(2)] = toint(v)
    return [dict(it, services=[it["services"][j] for j in sorted(it["services"])]) for _, it in sorted(items.items())]

def notify(uid, type_, title, body):
    DB["notifications"].append({"id": str(next_id("notifications")), "user_id": uid, "type": type_,
                                "title": title, "body": body, "created_at": now()})

def delivers(p, city):
    return not city or str(city) in byid("stores", p["store_id"])["delivery"]

def ok(r, data=None, key="ok"):
    m = text(r.lang, key)
    return 200, {"code": 200, "status": True, "message": m, "msg": m, "data": data}

# ---------- handlers: auth ----------

def h_register(r):
    f = r.form
    name, phone, cid = f.get("name", "").strip(), f.get("phone", "").strip(), toint(f.get("country_id"))
    if not name or not phone:
        raise ApiError(422, "fields")
    if not byid("countries", cid):
        raise ApiError(422, "country_bad")
    u = next((u for u in DB["users"] if u["phone"] == phone), None)
    if u and u.get("activated"):
        raise ApiError(422, "phone_taken")
    if not u:
        u = {"id": next_id("users"), "phone": phone, "activated": False}
        DB["users"].append(u)
    u.update(name=name, country_id=cid, fcm_token=f.get("fcm_token", ""), code=send_sms(phone))
    return ok(r, key="code_sent")

def h_login(r):
    phone = r.form.get("phone", "").strip()
    u = next((u for u in DB["users"] if u["phone"] == phone), None) if phone else None
    if not u:
        raise ApiError(422, "not_registered")
    u.update(fcm_token=r.form.get("fcm_token", ""), code=send_sms(phone))
    return ok(r, key="code_sent")

def h_verify(r):
    phone, code = r.form.get("phone", "").strip(), r.form.get("code", "").strip()
    u = next((u for u in DB["users"] if u["phone"] == phone), None) if phone else None
    if not u or not u.get("code") or u["code"] != code:
        raise ApiError(422, "code_bad")
    u.update(activated=True, code=None)
    token = secrets.token_hex(20)
    TOKENS[token] = u["id"]
    return ok(r, profile_json(r, u, token), "activated")

def h_logout(r):
    TOKENS.pop(r.token, None)
    return ok(r, key="logout")

def h_profile(r):
    return ok(r, profile_json(r, r.need(), r.token))

def h_update_profile(r):
    u, f = r.need(), r.form
    name, phone, cid = f.get("name", "").strip(), f.get("phone", "").strip(), toint(f.get("country_id"))
    if not name:
        raise ApiError(422, "fields")
    if phone and phone != u["phone"]:
        raise ApiError(422, "phone_change")
    if cid and not byid("countries", cid):
        raise ApiError(422, "country_bad")
    u.update(name=name, country_id=cid or u["country_id"])
    return ok(r, key="profile_saved")

def h_change_phone(r):
    u, phone, cid = r.need(), r.form.get("phone", "").strip(), toint(r.form.get("country_id"))
    if not phone:
        raise ApiError(422, "fields")
    if not byid("countries", cid):
        raise ApiError(422, "country_bad")
    if any(o["phone"] == phone and o["id"] != u["id"] for o in DB["users"]):
        raise ApiError(422, "phone_taken")
    u.update(pending_phone=phone, pending_country_id=cid, pending_code=send_sms(phone))
    return ok(r, key="code_sent")

def h_verify_change(r):
    u, phone, code = r.need(), r.form.get("phone", "").strip(), r.form.get("code", "").strip()
    if not u.get("pending_code") or phone != u.get("pending_phone") or code != u["pending_code"]:
        raise ApiError(422, "code_bad")
    if toint(r.form.get("phone_country")) != u.get("pending_country_id"):
        raise ApiError(422, "country_bad")
    u.update(phone=u.pop("pending_phone"), country_id=u.pop("pending_country_id"), pending_code=None)
    return ok(r, profile_json(r, u, r.token), "phone_changed")

# ---------- handlers: reference data and catalogue ----------

def h_countries(r):
    return ok(r, [country_json(r, c) for c in DB["countries"]])

def h_governorates(r):
    return ok(r, [gov_json(r, g) for g in DB["governorates"]])

def h_settings(r):
    return ok(r, {k: r.L(v) for k, v in DB["settings"].items()})

def cats_for_city(r, city):
    return [cat_json(r, c) for c in DB["categories"] if any(p["category_id"] == c["id"] and delivers(p, city) for p in DB["products"])]

def most_sold(r, city, limit=None):
    ps = sorted((p for p in DB["products"] if delivers(p, city)), key=lambda p: -p["sold"])
    return [product_json(r, p) for p in ps[:limit]]

def h_home(r):
    city = toint(r.q("delivery_city_id")) or 0
    return ok(r, {"banners": [{"id": b["id"], "title": r.L(b["title"]), "image": r.img(b["image"]), "url": b["url"]}
                              for b in DB["banners"] if city in b.get("cities", [city])],
                  "categories": cats_for_city(r, city), "most_sale": most_sold(r, city, 10)})

def h_categories(r):
    return ok(r, cats_for_city(r, toint(r.q("delivery_city_id")) or 0))

def h_stores(r):
    cat, city = toint(r.q("category_id")) or 0, toint(r.q("delivery_city_id")) or 0
    return ok(r, [store_json(r, s) for s in DB["stores"] if (not city or str(city) in s["delivery"])
                  and (not cat or any(p["store_id"] == s["id"] and p["category_id"] == cat for p in DB["products"]))])

def h_store(r, sid):
    s = byid("stores", int(sid))
    if not s:
        raise ApiError(404, "store_bad")
    return ok(r, store_json(r, s, True))

def h_products(r):
    ids = {k: toint(r.q(k)) or 0 for k in ("category_id", "sub_category_id", "store_id", "delivery_city_id")}
    words = r.q("search").strip().lower()
    ps = [p for p in DB["products"] if (not ids["category_id"] or p["category_id"] == ids["category_id"])
          and (not ids["sub_category_id"] or p.get("sub_category_id") == ids["sub_category_id"])
          and (not ids["store_id"] or p["store_id"] == ids["store_id"]) and delivers(p, ids["delivery_city_id"])
          and (not words or any(words in n.lower() for n in p["name"].values()))]
    sort_by = r.q("sort_by").lower()
    if sort_by in ("asc", "desc"):
        ps.sort(key=lambda p: eff_price(feature_of(p, p["default_feature_id"])), reverse=sort_by == "desc")
    elif r.q("top_rated").lower() in ("true", "1"):
        ps.sort(key=lambda p: -float(p["rate"] or 0))
    elif r.q("most_sale").lower() in ("true", "1"):
        ps.sort(key=lambda p: -p["sold"])
    page = max(toint(r.q("page")) or 1, 1)
    items = [product_json(r, p) for p in ps] if page == 1 else []
    return ok(r, {"items": items, "paginate": {"total": len(ps), "count": len(items), "per_page": max(len(ps), 1),
                                              "next_page_url": None, "prev_page_url": None, "current_page": page,
                                              "total_pages": 1}})

def h_most_sale(r):
    return ok(r, most_sold(r, toint(r.q("delivery_city_id")) or 0))

def h_offers(r):
    city = toint(r.q("delivery_city_id")) or 0
    return ok(r, [product_json(r, p) for p in DB["products"]
                  if delivers(p, city) and any(f["offer_price"] for f in p["features"])])

def h_product(r, pid):
    p = byid("products", int(pid))
    if not p:
        raise ApiError(404, "product_bad")
    return ok(r, product_json(r, p, True))

# ---------- handlers: favourites, addresses ----------

def h_favorites(r):
    u = r.need()
    return ok(r, [product_json(r, byid("products", pid)) for uid, pid in DB["favorites"] if uid == u["id"]])

def h_toggle_favorite(r):
    u, pid = r.need(), toint(r.form.get("product_id"))
    if not byid("products", pid):
        raise ApiError(422, "product_bad")
    if [u["id"], pid] in DB["favorites"]:
        DB["favorites"].remove([u["id"], pid])
        return ok(r, key="fav_removed")
    DB["favorites"].append([u["id"], pid])
    return ok(r, key="fav_added")

def h_addresses(r):
    u, sid = r.need(), toint(r.q("store_id")) or 0
    mine = [a for a in DB["addresses"] if a["user_id"] == u["id"]]
    if not sid:
        return ok(r, [address_json(r, a) for a in mine])
    s = byid("stores", sid)
    if not s:
        raise ApiError(404, "store_bad")
    return ok(r, [address_json(r, a, s["delivery"][str(a["city_id"])]) for a in mine if str(a["city_id"]) in s["delivery"]])

def address_fields(f):
    gid, cid = toint(f.get("governorate_id")), toint(f.get("city_id"))
    city, gov = find_city(cid)
    if not gov or gov["id"] != gid:
        raise ApiError(422, "gov_bad")
    vals = {k: f.get(k, "").strip() for k in ("name", "street", "building", "apartment", "lat", "lng")}
    if not all(vals.values()):
        raise ApiError(422, "fields")
    if not isnum(vals["lat"]) or not isnum(vals["lng"]):
        raise ApiError(422, "location")
    return dict(vals, governorate_id=gid, city_id=cid)

def own_address(u, aid):
    a = byid("addresses", toint(aid))
    if not a or a["user_id"] != u["id"]:
        raise ApiError(404, "address_bad")
    return a

def h_add_address(r):
    u = r.need()
    DB["addresses"].append(dict(address_fields(r.form), id=next_id("addresses"), user_id=u["id"]))
    return ok(r, key="address_saved")

def h_edit_address(r, aid):
    u = r.need()
    a = own_address(u, aid)
    a.update(address_fields(r.form))
    return ok(r, key="address_saved")

def h_delete_address(r, aid):
    DB["addresses"].remove(own_address(r.need(), aid))
    return ok(r, key="address_deleted")

# ---------- handlers: checkout, orders, reviews ----------

def h_coupon(r):
    r.need()
    c = valid_coupon(r.form.get("code", ""))
    if not c:
        raise ApiError(422, "coupon_bad")
    return ok(r, coupon_json(c))

def h_add_order(r):
    u, f = r.need(), r.form
    s = byid("stores", toint(f.get("store_id")))
    if not s:
        raise ApiError(422, "store_bad")
    a = next((a for a in DB["addresses"] if a["id"] == toint(f.get("address_id")) and a["user_id"] == u["id"]), None)
    if not a:
        raise ApiError(422, "address_bad")
    if str(a["city_id"]) not in s["delivery"]:
        raise ApiError(422, "no_delivery")
    items = parse_items(f)
    if not items:
        raise ApiError(422, "cart_empty")
    for it in items:
        p = byid("products", it.get("product_id"))
        if (not p or p["store_id"] != s["id"] or not feature_of(p, it.get("feature_id")) or (it.get("quantity") or 0) < 1
                or any(sv not in [x["id"] for x in p["services"]] for sv in it["services"])):
            raise ApiError(422, "item_bad")
    method, mid, st = f.get("payment_method", ""), toint(f.get("payment_method_id")) or 0, DB["settings"]
    if not ((method == "cash" and st["cash"] == 1) or (method == "card" and st.get({1: "KNET", 2: "VISA/MASTER"}.get(mid)) == 1)):
        raise ApiError(422, "payment_bad")
    coupon = None
    if f.get("code", "").strip():
        coupon = valid_coupon(f["code"])
        if not coupon:
            raise ApiError(422, "coupon_bad")
    o = make_order(next_id("orders"), u, s, a, items, coupon, method, mid,
                   "pending" if method == "cash" else "pending_payment", now())
    DB["orders"].append(o)
    for it in items:
        byid("products", it["product_id"])["sold"] += it["quantity"]
    notify(u["id"], "order", both("order_received"), both("order_no", o["id"]))
    return ok(r, order_json(r, o), "order_placed")

def h_orders(r):
    u = r.need()
    mine = sorted((o for o in DB["orders"] if o["user_id"] == u["id"]), key=lambda o: o["id"], reverse=True)
    return ok(r, {"current_orders": [order_json(r, o) for o in mine if o["status"] not in FINAL],
                  "last_orders": [order_json(r, o) for o in mine if o["status"] in FINAL]})

def own_order(u, oid):
    o = byid("orders", toint(oid))
    if not o or o["user_id"] != u["id"]:
        raise ApiError(404, "order_bad")
    return o

def h_order(r, oid):
    return ok(r, order_json(r, own_order(r.need(), oid)))

def h_review(r):
    u = r.need()
    o = own_order(u, r.form.get("order_id"))
    rate = toint(r.form.get("rate"))
    if o["status"] != "completed":
        raise ApiError(422, "not_completed")
    if rate is None or not 0 <= rate <= 5:
        raise ApiError(422, "rate_bad")
    if any(v["order_id"] == o["id"] for v in DB["reviews"]):
        raise ApiError(422, "already_rated")
    DB["reviews"].append({"id": next_id("reviews"), "order_id": o["id"], "user_id": u["id"], "store_id": o["store_id"],
                          "rate": rate, "comment": r.form.get("comment", ""), "date": now()[:10]})
    return ok(r, key="review_saved")

def h_notifications(r):
    u = r.need()
    ns = [n for n in DB["notifications"] if n["user_id"] == u["id"]]
    ns.sort(key=lambda n: (n["created_at"], toint(n["id"])), reverse=True)
    return ok(r, [{"id": n["id"], "type": n["type"], "created_at": n["created_at"],
                   "extra": {"title": r.L(n["title"]), "body": r.L(n["body"])}} for n in ns])

def h_contact(r):
    vals = {k: r.form.get(k, "").strip() for k in ("name", "email", "message")}
    if not all(vals.values()):
        raise ApiError(422, "fields")
    DB["contacts"].append(dict(vals, user_id=r.user["id"] if r.user else None, date=now()))
    return ok(r, key="contact_sent")

ROUTES = [(m, re.compile(p), h) for m, p, h in [
    ("POST", "auth/register", h_register), ("POST", "auth/login", h_login), ("POST", "auth/verify-code", h_verify),
    ("POST", "auth/logout", h_logout), ("GET", "auth/profile", h_profile), ("POST", "auth/profile", h_update_profile),
    ("POST", "auth/change-phone", h_change_phone), ("POST", "auth/verify-change-phone", h_verify_change),
    ("GET", "countries", h_countries), ("GET", "governorates", h_governorates), ("GET", "settings", h_settings),
    ("GET", "home", h_home), ("GET", "categories", h_categories), ("GET", "stores", h_stores), ("GET", r"stores/(\d+)", h_store),
    ("GET", "products", h_products), ("GET", "products/most-sale", h_most_sale), ("GET", "products/offers", h_offers),
    ("GET", r"products/(\d+)", h_product), ("GET", "favorites", h_favorites), ("POST", "favorites", h_toggle_favorite),
    ("GET", "addresses", h_addresses), ("POST", "addresses", h_add_address), ("POST", r"addresses/(\d+)", h_edit_address),
    ("DELETE", r"addresses/(\d+)", h_delete_address),
    ("POST", "coupons", h_coupon), ("GET", "orders", h_orders), ("POST", "orders", h_add_order),
    ("GET", r"orders/(\d+)", h_order), ("POST", "reviews", h_review), ("GET", "notifications", h_notifications),
    ("POST", "contact", h_contact)]]

# ---------- non-API pages: Firebase node, SMS outbox, payment, images ----------

def firebase(method, path, body):
    keys = [unquote(k) for k in path[:-len(".json")].split("/") if k]
    if method == "GET":
        node = DB["firebase"]
        for k in keys:
            node = node.get(k) if isinstance(node, dict) else None
        return node
    try:
        value = json.loads(body or b"null")
    except ValueError:
        raise ApiError(400, "bad_json")
    if not keys:
        DB["firebase"] = value
        return value
    parent = DB["firebase"]
    for k in keys[:-1]:
        if not isinstance(parent.get(k), dict):
            parent[k] = {}
        parent = parent[k]
    if value is None:
        parent.pop(keys[-1], None)
    else:
        parent[keys[-1]] = value
    return value

def png(name):
    rgb = hashlib.md5(name.encode()).digest()[:3]
    w = h = 64
    raw = b"".join(b"\x00" + rgb * w for _ in range(h))

    def chunk(t, d):
        return struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xFFFFFFFF)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))

def html(title, body):
    return ("<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'>"
            "<title>%s</title></head><body style='font-family:sans-serif;text-align:center'>%s</body></html>"
            % (title, body)).encode()

def payment(r, path):
    if path.startswith("/pay/"):
        o = byid("orders", toint(path[5:]))
        if not o:
            raise ApiError(404, "order_bad")
        if o["status"] != "pending_payment":
            return html("Paid", "<h2>Order %d: %s</h2>" % (o["id"], STATUS[o["status"]][1]))
        return html("Pay", "<h2>Order %d</h2><p>%s KD</p><p><a id='pay' href='/shop.example/payment/success?order=%d'>"
                           "Pay</a></p><p><a id='cancel' href='/shop.example/payment/failure?order=%d'>Cancel</a></p>"
                    % (o["id"], o["grand_total"], o["id"], o["id"]))
    o = byid("orders", toint(r.q("order")))
    if not o:
        raise ApiError(404, "order_bad")
    success = path.endswith("/success")
    if o["status"] == "pending_payment":
        o.update(status="pending" if success else "cancelled", paid=success)
        notify(o["user_id"], "order", both("payment_received" if success else "payment_failed"), both("order_no", o["id"]))
    return html("Payment", "<h2>%s</h2>" % ("Payment succeeded" if success else "Payment failed"))

class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def do_ANY(self):
        self.serve(self.command)
    do_GET = do_POST = do_PUT = do_DELETE = do_ANY

    def send_error(self, code, message=None, explain=None):
        self.reply(code, {"code": code, "status": False, "message": message, "msg": message or "", "data": None})

    def reply(self, code, obj, ctype="application/json; charset=utf-8"):
        body = obj if isinstance(obj, bytes) else json.dumps(obj, ensure_ascii=False).encode()
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    def form(self, raw):
        ctype = self.headers.get("Content-Type", "")
        if ctype.startswith("multipart/"):
            msg = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
                b"Content-Type: " + ctype.encode() + b"\r\n\r\n" + raw)
            return {p.get_param("name", header="content-disposition"): p.get_payload(decode=True).decode("utf-8")
                    for p in msg.iter_parts()}
        if "json" in ctype:
            try:
                d = json.loads(raw or b"{}")
            except ValueError:
                raise ApiError(400, "bad_json")
            return {k: "" if v is None else str(v) for k, v in d.items()} if isinstance(d, dict) else {}
        return {k: v[0] for k, v in parse_qs(raw.decode("utf-8"), keep_blank_values=True).items()}

    def serve(self, method):
        lang = (self.headers.get("Accept-Language") or self.headers.get("x-localization") or "ar")[:2].lower()
        lang = "en" if lang == "en" else "ar"
        try:
            raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
            url = urlsplit(self.path)
            path = unquote(url.path)
            auth = (self.headers.get("Authorization") or "").strip()
            token = auth[7:].strip() if auth.lower().startswith("bearer ") else auth
            base = "http://" + (self.headers.get("Host") or "127.0.0.1:%d" % self.server.server_port)
            with LOCK:
                user = byid("users", TOKENS.get(token)) if token else None
                r = Req(lang, base, user, token, parse_qs(url.query, keep_blank_values=True), {})
                code, obj, ctype = self.route(method, path, r, raw)
        except ApiError as e:
            m = text(lang, e.key)
            code, obj, ctype = e.code, {"code": e.code, "status": False, "message": m, "msg": m, "data": None}, None
        except Exception:
            traceback.print_exc()
            m = text(lang, "server")
            code, obj, ctype = 500, {"code": 500, "status": False, "message": m, "msg": m, "data": None}, None
        self.reply(code, obj, *([ctype] if ctype else []))

    def route(self, method, path, r, raw):
        if path.startswith("/api/") and GATEWAY_DOWN[0] > 0:
            GATEWAY_DOWN[0] -= 1
            return 502, html("502 Bad Gateway", "<h1>502 Bad Gateway</h1>"), "text/html; charset=utf-8"
        if path == "/_gateway-down" and method == "PUT":
            GATEWAY_DOWN[0] = int(raw or b"1")
            return 200, {"requests": GATEWAY_DOWN[0]}, None
        if path.startswith("/api/"):
            sub, allowed = path[5:].strip("/"), False
            for m, rx, h in ROUTES:
                match = rx.fullmatch(sub)
                if match:
                    allowed = True
                    if m == method:
                        r.form = self.form(raw) if method != "GET" else {}
                        return h(r, *match.groups()) + (None,)
            raise ApiError(405 if allowed else 404, "method" if allowed else "not_found")
        if path.endswith(".json") and method in ("GET", "PUT"):
            return 200, firebase(method, path, raw), None
        if path.startswith("/_sms/") and method == "GET":
            phone = path[6:]
            if phone not in SMS:
                raise ApiError(404, "not_found")
            return 200, {"phone": phone, "code": SMS[phone]}, None
        if re.fullmatch(r"/images/[\w.-]+\.png", path) and method == "GET":
            return 200, png(path[8:]), "image/png"
        if (path.startswith("/pay/") or re.fullmatch(r"/shop\.example/payment/(success|failure)", path)) and method == "GET":
            return 200, payment(r, path), "text/html; charset=utf-8"
        raise ApiError(404, "not_found")

def seed_orders():
    """Turns the seeded order rows into full orders with totals and an address snapshot."""
    for i, row in enumerate(DB["orders"]):
        DB["orders"][i] = make_order(row["id"], byid("users", row["user_id"]), byid("stores", row["store_id"]),
                                     byid("addresses", row["address_id"]), row["items"],
                                     next((c for c in DB["coupons"] if c["code"] == row["coupon"]), None),
                                     row["payment_method"], 0, row["status"], row["date"])

def main():
    ap = argparse.ArgumentParser(description="Stand-in shop backend")
    ap.add_argument("--port", type=int, default=int(os.environ.get("FAWALTI_PORT", "8080")))
    port = ap.parse_args().port
    seed_orders()
    srv = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    srv.daemon_threads = True
    print("listening on http://127.0.0.1:%d" % srv.server_port, flush=True)
    try:
        srv.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        srv.server_close()

if __name__ == "__main__":
    sys.exit(main())
