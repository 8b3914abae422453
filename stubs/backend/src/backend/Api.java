// Stand-in for the app's REST backend (not the real service, which is not available): its api/ endpoints.
package backend;

import backend.Store.*;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's REST backend (not the real service): the endpoints the app calls under
 * "api/", each reading the form the client posts and answering the one named JSON array the client
 * parses, computed from the {@link Store} for the caller. Every value is sent as a string; every
 * element carries every key its readers use.
 */
final class Api {
    private static final Pattern MAIL = Pattern.compile("[A-Za-z0-9._%+'-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
    private static final DateTimeFormatter BOUND = DateTimeFormatter.ofPattern("yyyy-MM-dd[ ]['T']HH:mm:ss[.SSS]['Z']");
    private static final String[] SEARCH_DAYS = {"d MMMM, yyyy", "d MMM, yyyy", "d MMMM yyyy", "yyyy-MM-dd", "d/M/yyyy"};

    private final Server server;
    private final Store d;
    private final Map<String, Function<P, Object>> endpoints = new HashMap<>();

    Api(Server server) {
        this.server = server;
        this.d = server.data;
        register();
    }

    /** The answer of endpoint {@code name} (any case), or null when there is no such endpoint. */
    Object call(String name, Map<String, String> params) {
        Function<P, Object> f = endpoints.get(name.toLowerCase(Locale.ROOT));
        return f == null ? null : f.apply(new P(params));
    }

    private void on(String name, Function<P, Object> f) {
        endpoints.put(name.toLowerCase(Locale.ROOT), f);
    }

    private void register() {
        // account
        on("login", p -> login(p, false));
        on("devicechange", p -> login(p, true));
        on("registration", this::registration);
        on("resendvemail", this::resendMail);
        on("forgotpasswordreq", this::forgotPassword);
        on("getuserpassword", p -> one("Userpwd", user(p) == null ? null : row("Passwrds", user(p).password)));
        on("updateusercredientials", this::changePassword);
        on("updateuserprofile", this::updateProfile);
        on("insertactiveuser", this::activeUser);
        // organisations
        on("admin_getCorpSync", this::corpSync);
        on("getorganizerrec", this::organizer);
        on("updateinstallunistallorg", this::install);
        on("getupdatecolor", this::colors);
        on("getdynwelcomescreen", this::welcome);
        on("getorgmenuurl", this::menus);
        on("getautodeldatadays", this::retention);
        on("admin_getChildDetail", this::childDetail);
        // inbox, tags, requests
        on("GetInboxMessage", p -> arr("GetInboxMessage", map(feed(p, d.messages, "UserId", "IsAll", "ModifyOn", false, m -> m.kind != 2), this::msgRow)));
        on("searchinginbox", p -> arr("InboxMessage", map(search(p, d.messages, "UserId", false,
                (m, q) -> has(q, m.title, m.detail, category(m.categoryId), label(m), name(m.file)) && inRange(m.msgDate, p)), this::msgRow)));
        on("getorgkeyword", this::keywords);
        on("insertuserstag", this::subscribe);
        on("getoutboxrequesttype", this::requestCategories);
        on("insertoutboxreqbyapp", p -> one("InsertOutBoxReq", row("Det", newRequest(p) == null ? 0 : 1)));
        on("insertoutboxreqbyappnew", this::sendRequest);
        on("getOutboxMessage", this::outbox);
        // calendar
        on("getorgcalenderevent", p -> arr("CalenderEvent", map(feed(p, d.events, "UserId", null, "moddt", false, e -> true), this::eventRow)));
        on("searchevent", p -> arr("CalenderEvent", map(search(p, d.events, "UserId", false,
                (e, q) -> has(q, e.title, e.description, e.wheres) && inRange(e.startDate, p)), this::eventRow)));
        // surveys
        on("getsurveyquestionforapp", p -> arr("SurveyQuestion", surveyRows(p, feed(p, d.surveys, "UserIds", null, "moddt", true, s -> true))));
        on("searchsurvey", p -> arr("SurveyQuestion", surveyRows(p, search(p, d.surveys, "UserIds", true,
                (s, q) -> has(q, s.subject, s.question) && inRange(s.startDate, p)))));
        on("insertoptionansbyapp", this::answer);
        on("getpercofquestionoptionwise", this::results);
        on("searchqueanspollperc", this::results);
        // bills and payment
        on("getuserbilloneyearapp", p -> arr("BillMessage", map(feed(p, d.messages, "UserId", null, null, false,
                m -> isBill(m) && !LocalDate.parse(m.msgDate).isBefore(Store.today().minusYears(1))), this::msgRow)));
        on("getuserbillapp", p -> arr("BillMessage", map(feed(p, d.messages, "UserId", null, "Date", false, Api::isBill), this::msgRow)));
        on("updatebillispaid", this::billPaid);
        on("gettransperc", p -> arr("CommPerc", map(d.payMethods, m -> row("PMId", m.id, "Options", m.options,
                "CardType", m.cardType, "Charges", m.charges, "Operator", m.operator, "IsLive", m.isLive))));
        on("insertonlinetransaction", this::startPayment);
        on("getusertransdetail", this::orders);
        // vault, attendance
        on("admin_getReportFileCateCombo", this::fileCategories);
        on("GetVaultMessageForApp", this::vault);
        on("admin_getStudAtendDataNew", this::attendance);
        // e-mail links and shares
        on("getlinkemaildata", this::linkedMails);
        on("insertlinkemailreqapp", this::linkMail);
        on("updatemakepriemail", this::makePrimary);
        on("deletelinkemailreqapp", this::unlinkMail);
        on("getsharedmaildata", p -> arr("sharedrequest", user(p) == null ? List.of() : map(activeShares(user(p).id), s -> row(
                "SharedUserId", target(s), "EmailId", s.targetEmail, "OrgId", s.orgId, "SubMemId", s.subMemId))));
        on("insertsharedreqapp", this::share);
        on("deleteshareduserreqapp", this::unshare);
        // settings and misc
        on("getusernotification", this::notifications);
        on("updateusernoifification", this::setNotification);
        on("insertcontactus", p -> one("insertcontactus", row("Det", note(p, d.contacts,
                Set.of("Feedback", "Query", "Complaint").contains(p.s("ContactType")) && !p.text("Subjects").isEmpty()
                        && !p.text("Detail").isEmpty(), "ContactType", "Subjects", "Detail"))));
        on("insertsuggestprovider", p -> one("Suggestprovider", row("Det", note(p, d.suggestions,
                !p.text("SerPro").isEmpty() && !p.text("ContPer").isEmpty()
                        && !(p.text("ContNo") + p.text("ContAdd")).isEmpty(), "SerPro", "ContPer", "ContNo", "ContAdd"))));
    }

    // ---------------------------------------------------------------- account

    private Object login(P p, boolean rebind) {
        User u = d.userByEmail(p.s("EmailId"));
        Email e = u == null ? null : u.email(p.s("EmailId"));
        if (u == null || !e.verified && !"P".equals(e.type) || !u.password.equals(p.s("Password"))) {
            return arr("UserLogin", List.of());
        }
        if (!u.primary().verified) return one("UserLogin", row("Msg", "3,Please verify your e-mail address before signing in"));
        if (rebind || u.device == null) {
            u.device = p.s("IMEINo");
            u.deviceBoundOn = d.stamp();
        }
        u.platform = p.s("IosAnd");
        u.lastLoginOn = System.currentTimeMillis();
        return one("UserLogin", row("Msg", rebind ? "1,Your device has been changed" : "1,Login successful",
                "UserId", u.id, "EmailId", u.primary().email, "FirstName", u.firstName, "LastName", u.lastName, "IMEINo", u.device));
    }

    private Object registration(P p) {
        String mail = p.s("EmailId");
        User u = d.userByEmail(mail);
        String msg;
        if (p.s("Firstname").isEmpty() || p.s("Lastname").isEmpty() || !MAIL.matcher(mail).matches() || p.s("Password").length() < 6) {
            msg = "0,Please fill in every field correctly";
        } else if (u != null && (u.email(mail).verified || !"P".equals(u.email(mail).type))) {
            msg = "2,This e-mail address is already registered. Please sign in";
        } else if (u != null) {
            msg = "3,This e-mail address is registered but not yet verified. Send the verification e-mail again?";
        } else {
            u = new User();
            u.id = Store.nextId(d.users, x -> x.id);
            u.firstName = p.s("Firstname");
            u.lastName = p.s("Lastname");
            u.password = p.s("Password");
            u.device = p.s("IMEINo");
            u.platform = p.s("IosAnd");
            u.createdOn = u.deviceBoundOn = d.stamp();
            Email e = addEmail(u, mail, u.createdOn, p);
            e.type = "P";
            d.users.add(u);
            server.sendVerification(u, e);
            msg = "1,Registration successful. Please check your e-mail to verify your account";
        }
        return one("UserRegistration", row("Msg", msg));
    }

    /** Adds an unverified address to the user; its code is the one the app sent (RanNo), else one made from the time. */
    private static Email addEmail(User u, String mail, long on, P p) {
        Email e = new Email();
        e.email = mail;
        e.code = p.s("RanNo").isEmpty() ? Long.toString(on % 60466176, 36) : p.s("RanNo");
        e.createdOn = on;
        u.emails.add(e);
        return e;
    }

    private Object resendMail(P p) {
        User u = d.userByEmail(p.s("EmailId"));
        String msg;
        if (u == null) msg = "This e-mail address is not registered";
        else if (u.email(p.s("EmailId")).verified) msg = "This e-mail address is already verified. Please sign in";
        else {
            server.sendVerification(u, u.email(p.s("EmailId")));
            msg = "A verification e-mail has been sent to " + u.email(p.s("EmailId")).email;
        }
        return one("resendvemail", row("MSG", msg));
    }

    private Object forgotPassword(P p) {
        String mail = p.s("EmailId");
        if (!MAIL.matcher(mail).matches()) return arr("ForPassReq", List.of());
        User u = d.userByEmail(mail);
        if (u == null) return one("ForPassReq", row("Msg", "3,This e-mail address is not registered"));
        server.mail(u.email(mail).email, "Your password", "Hello " + u.name() + ",\n\nyour password is: " + u.password + "\n", "");
        return one("ForPassReq", row("Msg", "1,Your password has been sent to your registered e-mail address"));
    }

    private Object changePassword(P p) {
        User u = user(p);
        if (u == null || p.s("passwords").length() < 6) return arr("Userpwd", List.of());
        u.password = p.s("passwords");
        return one("Userpwd", row("Msg", "Your password has been changed"));
    }

    private Object updateProfile(P p) {
        User u = user(p);
        if (u == null || p.s("Firstname").isEmpty() || p.s("Lastname").isEmpty()) return arr("Userprofile", List.of());
        u.firstName = p.s("Firstname");
        u.lastName = p.s("Lastname");
        return one("Userprofile", row("Msg", "Your profile has been updated"));
    }

    private Object activeUser(P p) {
        User u = user(p);
        if (u != null) d.activeDays.add(u.id + ":" + Store.today());
        return one("ActiveUsers", row("Detect", u == null ? 0 : 1));
    }

    // ---------------------------------------------------------------- memberships

    /** A membership a user sees: a member record he owns, or one shared with him. */
    private record Vis(Member m, User owner, Share share) {}

    /** An organizer row of a viewer: a membership he sees (or saw: gone), with its RecUpdateDt. */
    private record Row(Seen seen, Org org, long rec) {}

    private List<Vis> visible(User v) {
        List<Vis> out = new ArrayList<>();
        for (Member m : d.members) if (d.owner(m) == v) out.add(new Vis(m, v, null));
        for (Share s : d.shares) {
            if (!s.active || d.verifiedHolder(s.targetEmail) != v) continue;
            Member m = d.member(s.orgId, s.subMemId);
            User o = m == null ? null : d.owner(m);
            if (o != null && o != v && o.id == s.ownerUserId) out.add(new Vis(m, o, s));
        }
        return out;
    }

    /** The organisations in which a user sees a membership, in id order. */
    private Set<Integer> visibleOrgs(User v) {
        Set<Integer> orgs = new TreeSet<>();
        for (Vis x : visible(v)) orgs.add(x.m().orgId);
        return orgs;
    }

    private boolean reachable(User v, Member m) {
        for (Vis x : visible(v)) if (x.m() == m) return true;
        return false;
    }

    /**
     * The viewer's organizer rows. A membership first seen, or seen again, gets a new "since" stamp;
     * one that is no longer visible (share revoked, e-mail unlinked) stays as a gone row (IsInstall D).
     */
    private List<Row> rows(User v) {
        Map<String, Seen> seen = d.seen.computeIfAbsent(v.id, k -> new LinkedHashMap<>());
        Map<String, Long> live = new HashMap<>();
        for (Vis x : visible(v)) {
            String key = x.m().orgId + "|" + x.owner().id + "|" + x.m().subMemId;
            Seen s = seen.get(key);
            if (s == null || s.gone) {
                s = new Seen();
                s.since = d.stamp();
                seen.put(key, s);
            }
            s.orgId = x.m().orgId;
            s.ownerId = x.owner().id;
            s.subMemId = x.m().subMemId;
            s.email = x.m().email;
            s.type = x.share() == null ? "M" : "S";
            live.put(key, Math.max(x.m().modifyOn, x.share() == null ? 0 : x.share().modifyOn));
        }
        List<Row> out = new ArrayList<>();
        for (Map.Entry<String, Seen> e : seen.entrySet()) {
            Seen s = e.getValue();
            if (!live.containsKey(e.getKey()) && !s.gone) {
                s.gone = true;
                s.since = d.stamp();
            }
            Org o = d.org(s.orgId);
            if (o == null) continue;
            long rec = max(s.since, live.getOrDefault(e.getKey(), 0L), o.modifyOn, o.imgUpdateDt,
                    d.state(v.id, o.id).modifyOn, v.deviceBoundOn);
            out.add(new Row(s, o, rec));
        }
        return out;
    }

    /** The members a viewer currently sees in an organisation. */
    private List<Member> liveMembers(List<Row> rows, int org) {
        TreeMap<String, Member> out = new TreeMap<>();
        for (Row r : rows) if (!r.seen().gone && r.org().id == org) out.put(r.seen().subMemId, d.member(org, r.seen().subMemId));
        return new ArrayList<>(out.values());
    }

    private Object organizer(P p) {
        User v = user(p);
        if (v == null) return arr("Organizer", List.of());
        Long bound = bound(p.s("Date"));
        List<Object> out = new ArrayList<>();
        for (Row r : rows(v)) {
            if (bound != null && r.rec() <= bound) continue;
            Org o = r.org();
            Seen s = r.seen();
            out.add(row("OrgId", o.id, "OrganizationName", o.name, "OrgShortName", o.shortName,
                    "ImagePath", server.base() + "logo/" + o.id + ".png", "IsSchool", o.isSchool, "OrgType", o.orgType,
                    "IsBilEdtAllow", o.isBilEdtAllow, "IsAllowCharge", o.isAllowCharge, "RecUpdateDt", Store.ts(r.rec()),
                    "ImgUpdateDt", Store.ts(o.imgUpdateDt), "UserId", s.ownerId, "SubmemId", s.subMemId, "EmailId", s.email,
                    "IsInstall", s.gone ? "D" : d.state(v.id, o.id).install, "SharedType", s.type,
                    "IMEINo", v.device == null ? "" : v.device));
        }
        return arr("Organizer", out);
    }

    /** Per requested organisation, the newest change of each feature the viewer can receive. */
    private Object corpSync(P p) {
        User v = user(p);
        if (v == null) return arr("getAlbxAdmnSync", List.of());
        List<Row> rows = rows(v);
        long orgU = 0;
        for (Row r : rows) orgU = Math.max(orgU, r.rec());
        List<Object> out = new ArrayList<>();
        for (int org : p.ints("OrgId")) {
            List<Member> ms = liveMembers(rows, org);
            if (ms.isEmpty()) continue;
            long since = 0;
            for (Row r : rows) if (r.org().id == org && !r.seen().gone) since = Math.max(since, r.seen().since);
            for (Member m : ms) since = Math.max(since, d.since(m));
            long colors = 0, cats = 0, reqCats = 0, menus = 0, days = 0;
            for (Color c : d.colors) if (c.orgId == org) colors = Math.max(colors, c.modifyOn);
            for (FileCat c : d.fileCats) if (c.orgId == org) cats = Math.max(cats, c.modifyOn);
            for (ReqCategory c : d.reqCategories) if (c.orgId == org) reqCats = Math.max(reqCats, c.modifyOn);
            for (Menu m : d.menus) if (m.orgId == org) menus = Math.max(menus, m.modifyOn);
            for (Retention r : d.retention) if (r.orgId == org || r.orgId == 0) days = Math.max(days, r.modifyOn);
            final long low = since;
            Function<Long, String> st = t -> Store.ts(Math.max(low, t));
            out.add(row("OrgId", org, "AlboxUColor", st.apply(colors),
                    "Inbox", st.apply(newest(d.messages, ms, m -> m.kind != 2)),
                    "VaultMsg", st.apply(newest(d.files, ms, f -> true)),
                    "Survey", st.apply(newest(d.surveys, ms, s -> true)),
                    "Event", st.apply(newest(d.events, ms, e -> true)),
                    "AlbxAdmnDash", "", "OvFileCat", st.apply(cats),
                    "StudAtend", st.apply(newest(d.attendance, ms, a -> true)),
                    "OrgUData", Store.ts(orgU),
                    "InbxBill", st.apply(newest(d.messages, ms, Api::isBill)),
                    "OutbReqCat", st.apply(reqCats), "WelcmScrn", st.apply(d.welcome.modifyOn), "TabDays", st.apply(days),
                    "OrgMenu", st.apply(menus), "UserVersionCode", d.userVersion, "AdminVersionCode", d.adminVersion,
                    "UserRole", "User"));
        }
        return arr("getAlbxAdmnSync", out);
    }

    private static <T extends Item> long newest(Collection<T> items, List<Member> ms, Predicate<T> which) {
        long t = 0;
        for (T i : items) {
            if (!which.test(i)) continue;
            for (Member m : ms) if (i.reaches(m)) t = Math.max(t, i.modifyOn);
        }
        return t;
    }

    private Object install(P p) {
        String status = p.s("Status");
        User v = d.user(p.i("SharedUserId"));
        int count = 0;
        if (v != null && (status.equals("I") || status.equals("U"))) {
            List<Row> rows = rows(v);
            for (int org : p.ints("OrgId")) {
                if (liveMembers(rows, org).isEmpty()) continue;
                OrgState s = d.state(v.id, org);
                s.install = status;
                s.modifyOn = d.stamp();
                count++;
            }
        }
        return one("UpdateIU", row("counts", count));
    }

    private Object colors(P p) {
        Long bound = bound(p.s("Dates"));
        String org = p.s("OrgId");
        List<Object> out = new ArrayList<>();
        for (Color c : d.colors) {
            if ((org.isEmpty() || org.equals(String.valueOf(c.orgId))) && newer(c.modifyOn, bound)) {
                out.add(row("ColorId", c.id, "OrgId", c.orgId, "TypeId", c.typeId, "ColorType", c.type,
                        "ColorCode", c.code, "ModifyOn", Store.ts(c.modifyOn)));
            }
        }
        return arr("ColorDetail", out);
    }

    private Object welcome(P p) {
        Welcome w = d.welcome;
        return one("animationtext", !newer(w.modifyOn, bound(p.s("Date"))) ? null : row("LineFirst", w.lines[0],
                "LineSecond", w.lines[1], "LineThird", w.lines[2], "LineFourth", w.lines[3], "ModifyOn", Store.ts(w.modifyOn)));
    }

    private Object menus(P p) {
        Long bound = bound(p.s("Date"));
        List<Integer> orgs = p.ints("OrgId");
        List<Object> out = new ArrayList<>();
        for (Menu m : d.menus) {
            if (orgs.contains(m.orgId) && newer(m.modifyOn, bound)) {
                out.add(row("MenuId", m.id, "OrgId", m.orgId, "MenuName", m.name, "MenuURL", server.fileUrl(m.page),
                        "IsActive", m.active, "IsDeleted", m.deleted, "ModifyOn", Store.ts(m.modifyOn)));
            }
        }
        return arr("MenuURL", out);
    }

    private Object retention(P p) {
        Long bound = bound(p.s("Dates"));
        List<Integer> orgs = p.ints("OrgId");
        List<Object> out = new ArrayList<>();
        for (Retention r : d.retention) {
            if ((orgs.contains(r.orgId) || r.orgId == 0) && newer(r.modifyOn, bound)) {
                Org o = d.org(r.orgId);
                out.add(row("AssDelId", r.id, "OrgId", r.orgId, "OrgName", o == null ? "General" : o.name,
                        "OrgTabId", r.tabId, "OrgTabPageName", r.tabName, "Day", r.day, "IsDeleted", r.deleted,
                        "ModifyOn", Store.ts(r.modifyOn)));
            }
        }
        return arr("autodeldata", out);
    }

    private Object childDetail(P p) {
        Org o = d.org(p.i("OrgId"));
        Member m = o == null ? null : d.member(o.id, p.s("SubMemId"));
        User owner = m == null ? null : d.owner(m);
        if (owner == null || owner.id != p.i("UserId")) return arr("getChildDetail", List.of());
        Map<String, String> values = new LinkedHashMap<>(Map.of("Name", m.name, "Class", m.cls, "Division", m.division,
                "Member No", m.subMemId, "Mobile No", m.mobileNo));
        values.putAll(m.profile);
        List<String> labels = o.profileLabels.isEmpty() ? List.of("Name", "Member No") : o.profileLabels;
        Map<String, Object> r = row("AliasName", String.join(",", labels));
        for (String l : labels) r.put(l, values.getOrDefault(l, ""));
        return one("getChildDetail", r);
    }

    // ---------------------------------------------------------------- published items

    /** An item given to one requested membership. */
    private record Hit<T>(T item, Member m) {}

    /**
     * The memberships a request names for one organisation (section 1.6): owners in {@code ownerKey}
     * and member numbers in SubMemId, both grouped per organisation with '*' and paired by position;
     * without SubMemId every member of those owners in the organisation.
     */
    private List<Member> members(P p, String ownerKey, int org) {
        String[] owners = p.s(ownerKey).split("[*,]", -1), subs = p.s("SubMemId").split("[*,]", -1);
        boolean paired = !p.s("SubMemId").isEmpty();
        TreeMap<String, Member> out = new TreeMap<>();
        for (int i = 0; i < owners.length; i++) {
            User o = d.user(P.num(owners[i]));
            if (o == null) continue;
            for (Member m : d.members) {
                if (m.orgId == org && d.owner(m) == o && (!paired || i < subs.length && m.subMemId.equalsIgnoreCase(subs[i].trim()))) {
                    out.put(m.subMemId, m);
                }
            }
        }
        return new ArrayList<>(out.values());
    }

    /**
     * The items of one organisation for the given memberships, changed after {@code bound} (null: all).
     * Targeted items come once per addressed membership; org-wide and group items once per
     * organisation with the first membership they reach (groups per membership when
     * {@code groupsPerMember}). A membership that became visible after the bound gets all its items.
     */
    private <T extends Item> List<Hit<T>> deliver(Collection<T> items, int org, List<Member> ms, Long bound, boolean groupsPerMember) {
        List<Hit<T>> out = new ArrayList<>();
        for (T it : items) {
            if (it.orgId != org) continue;
            boolean once = it.isAll == 1 || !groupsPerMember && !it.grpName.isEmpty();
            boolean changed = bound == null || it.modifyOn > bound;
            Member first = null;
            for (Member m : ms) {
                if (!it.reaches(m)) continue;
                boolean c = changed || d.since(m) > bound;
                if (!once && c) out.add(new Hit<>(it, m));
                if (once && first == null) first = m;
                if (once) changed = c;
            }
            if (once && first != null && changed) out.add(new Hit<>(it, first));
        }
        out.sort(Comparator.comparingInt(h -> h.item().id));
        return out;
    }

    /**
     * A per-organisation feed: OrgId list, memberships grouped per organisation, and per-organisation
     * lists of lower bounds ({@code boundKey}) and of full-load flags ({@code flagKey}, "1" = all).
     */
    private <T extends Item> List<Hit<T>> feed(P p, List<T> items, String ownerKey, String flagKey, String boundKey,
            boolean groupsPerMember, Predicate<T> which) {
        List<T> chosen = new ArrayList<>();
        for (T t : items) if (which.test(t)) chosen.add(t);
        List<Hit<T>> out = new ArrayList<>();
        for (OrgBound o : orgBounds(p, boundKey, flagKey)) {
            out.addAll(deliver(chosen, o.org(), members(p, ownerKey, o.org()), o.bound(), groupsPerMember));
        }
        return out;
    }

    /** A requested organisation and the lower bound the client sent for it (null: all). */
    private record OrgBound(int org, Long bound) {}

    /**
     * The OrgId list paired by position with the per-organisation lists of lower bounds
     * ({@code boundKey}) and of full-load flags ({@code flagKey}, "1" = no bound; null: none).
     */
    private static List<OrgBound> orgBounds(P p, String boundKey, String flagKey) {
        List<String> orgs = p.list("OrgId"), bounds = p.list(boundKey), flags = p.list(flagKey);
        List<OrgBound> out = new ArrayList<>();
        for (int i = 0; i < orgs.size(); i++) {
            out.add(new OrgBound(P.num(orgs.get(i)), "1".equals(P.slot(flags, i)) ? null : bound(P.slot(bounds, i))));
        }
        return out;
    }

    /** A search in one organisation's items for the given memberships, newest first. */
    private <T extends Item> List<Hit<T>> search(P p, List<T> items, String ownerKey, boolean groupsPerMember, Matcher<T> match) {
        int org = p.i("OrgId");
        String q = p.text("SearchText").toLowerCase(Locale.ROOT);
        List<Hit<T>> out = new ArrayList<>();
        for (Hit<T> h : deliver(items, org, members(p, ownerKey, org), null, groupsPerMember)) {
            if (match.test(h.item(), q)) out.add(h);
        }
        out.sort(Comparator.comparingInt((Hit<T> h) -> h.item().id).reversed());
        return out;
    }

    private interface Matcher<T> {
        boolean test(T item, String query);
    }

    private static boolean has(String q, String... fields) {
        if (q.isEmpty()) return true;
        for (String f : fields) if (f != null && f.toLowerCase(Locale.ROOT).contains(q)) return true;
        return false;
    }

    /** Whether a day lies within the request's StartDate/EndDate (client form "dd MMMM, yyyy"; a missing bound is open). */
    private static boolean inRange(String ymd, P p) {
        LocalDate x = LocalDate.parse(ymd), from = searchDay(p.s("StartDate")), to = searchDay(p.s("EndDate"));
        return (from == null || !x.isBefore(from)) && (to == null || !x.isAfter(to));
    }

    static boolean isBill(Message m) {
        return m.kind == 2 || m.kind == 3 || m.kind == 6;
    }

    private String category(int id) {
        for (Category c : d.categories) if (c.id == id) return c.name;
        return "";
    }

    /** The bill label, e.g. "Bill : March 2024", from the bill period ("" for other messages). */
    private static String label(Message m) {
        if (!isBill(m)) return "";
        String period = m.billDates == null ? m.msgDate : m.billDates;
        return "Bill : " + DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH).format(LocalDate.parse(period));
    }

    private static String name(String file) {
        return file == null || file.isEmpty() ? "" : file.substring(file.lastIndexOf('/') + 1);
    }

    private static String tags(Message m) {
        return isBill(m) ? "Bill" : m.kind == 5 ? "Request" : "Other";
    }

    /** One message or bill for one membership, with the keys of every reader (inbox, bills, search). */
    private Map<String, Object> msgRow(Hit<Message> h) {
        Message m = h.item();
        User owner = d.owner(h.m());
        String label = label(m);
        return row("MessageId", m.id, "OrgId", m.orgId, "UserId", owner == null ? "" : owner.id, "SubMemId", h.m().subMemId,
                "CategoryId", m.categoryId, "CategoryName", category(m.categoryId), "SubCateTypeId", m.kind,
                "SubCateType", d.kinds.getOrDefault(String.valueOf(m.kind), ""), "Tags", tags(m), "Title", m.title,
                "Detail", m.detail, "FileName", name(m.file), "FilePath", server.fileUrl(m.file),
                "MsgDate", Store.dateOnly(m.msgDate), "DueDate", Store.dateOnly(m.dueDate), "Amount", m.amount,
                "BillNo", m.billNo, "BillDates", isBill(m) ? Store.dateOnly(m.billDates == null ? m.msgDate : m.billDates) : null,
                "BillDate", label, "BillMonth", label, "RequestId", m.requestId, "CreatedOn", Store.ts(m.createdOn),
                "ModifyOn", Store.ts(m.modifyOn), "DtTime", Store.shown(m.createdOn), "GrpName", m.grpName, "IsAll", m.isAll,
                "IsPaid", d.paid(m), "RanUniqNo", m.ranUniqNo, "MobileNo", m.mobileNo.isEmpty() ? h.m().mobileNo : m.mobileNo);
    }

    private Map<String, Object> eventRow(Hit<Event> h) {
        Event e = h.item();
        return row("EventId", e.id, "OrgId", e.orgId, "Title", e.title, "Description", e.description, "Wheres", e.wheres,
                "StartDate", Store.dateOnly(e.startDate), "EndDate", Store.dateOnly(e.endDate), "StartTime", e.startTime,
                "EndTime", e.endTime, "MsgDate", Store.dateOnly(e.msgDate), "CreatedOn", Store.ts(e.createdOn),
                "ModifyOn", Store.ts(e.modifyOn), "DtTime", Store.shown(e.createdOn), "IsAll", e.isAll, "GrpName", e.grpName,
                "SubMemId", h.m().subMemId);
    }

    /**
     * Poll rows. IsAnswer holds the answers given: for a poll to the whole organisation those of all
     * requested members ("#ansId/subMemId#..."), else the row's member's alone as "ansId/subMemId"
     * (the app reads the first '#' piece of such a row as its answer).
     */
    private List<Object> surveyRows(P p, List<Hit<Survey>> hits) {
        List<Object> out = new ArrayList<>();
        for (Hit<Survey> h : hits) {
            Survey s = h.item();
            List<Member> who = s.isAll == 1 ? members(p, "UserIds", s.orgId) : List.of(h.m());
            StringBuilder given = new StringBuilder();
            for (Member m : who) {
                Answer a = answerOf(s, m);
                if (a != null) given.append(s.isAll == 1 ? "#" : "").append(a.ansId).append('/').append(m.subMemId);
            }
            StringBuilder options = new StringBuilder();
            for (Option o : s.options) options.append(options.length() == 0 ? "" : "#").append(o.id).append('/').append(o.text);
            out.add(row("QueId", s.id, "OrgId", s.orgId, "SubMemId", h.m().subMemId, "Subject", s.subject,
                    "Question", s.question, "StartDate", Store.dateOnly(s.startDate), "EndDate", Store.dateOnly(s.endDate),
                    "MsgDate", Store.dateOnly(s.msgDate), "IsLifeTimeEvent", s.lifetime, "IsResultShow", s.resultShow,
                    "IsActive", s.active, "IsDeleted", s.deleted, "Answer", options, "IsAnswer", given, "IsAll", s.isAll,
                    "GrpName", s.grpName, "DtTime", Store.shown(s.createdOn), "ModifyOn", Store.ts(s.modifyOn)));
        }
        return out;
    }

    private Answer answerOf(Survey s, Member m) {
        for (Answer a : d.answers) if (a.queId == s.id && a.subMemId.equalsIgnoreCase(m.subMemId)) return a;
        return null;
    }

    private Survey survey(int id) {
        for (Survey s : d.surveys) if (s.id == id) return s;
        return null;
    }

    /** Det 0 = recorded; 1 already answered; 2 poll closed, unknown or not for that member; 3 bad option or membership. */
    private Object answer(P p) {
        User v = user(p);
        Survey s = survey(p.i("QueId"));
        Member m = d.member(p.i("OrgId"), p.s("SubMemId"));
        LocalDate today = Store.today();
        int det;
        if (s == null || s.orgId != p.i("OrgId") || !s.active || s.deleted || s.lifetime != 1
                && (today.isBefore(LocalDate.parse(s.startDate)) || today.isAfter(LocalDate.parse(s.endDate)))) {
            det = 2;
        } else if (v == null || m == null || !reachable(v, m) || s.options.stream().noneMatch(o -> o.id == p.i("OptionId"))) {
            det = 3;
        } else if (!s.reaches(m)) {
            det = 2;
        } else if (answerOf(s, m) != null) {
            det = 1;
        } else {
            Answer a = new Answer();
            a.queId = s.id;
            a.subMemId = m.subMemId;
            a.ansId = p.i("OptionId");
            a.userId = v.id;
            a.on = d.stamp();
            d.answers.add(a);
            det = 0;
        }
        return one("SurveyQuestionAns", row("Det", det));
    }

    /** Votes per option: cnt, perc (whole percent) and DispPerc (two decimals). */
    private Object results(P p) {
        Survey s = survey(p.i("QueId"));
        if (s == null || s.orgId != p.i("OrgId")) return arr("SurveyQuestion", List.of());
        int total = 0;
        for (Answer a : d.answers) if (a.queId == s.id) total++;
        List<Object> out = new ArrayList<>();
        for (Option o : s.options) {
            int cnt = 0;
            for (Answer a : d.answers) if (a.queId == s.id && a.ansId == o.id) cnt++;
            double share = total == 0 ? 0 : 100.0 * cnt / total;
            out.add(row("AnsId", o.id, "Answer", o.text, "cnt", cnt, "perc", Math.round(share),
                    "DispPerc", String.format(Locale.US, "%.2f", share)));
        }
        return arr("SurveyQuestion", out);
    }

    private Object keywords(P p) {
        User v = user(p);
        List<Object> out = new ArrayList<>();
        for (OrgBound o : v == null ? List.<OrgBound>of() : orgBounds(p, "moddt", null)) {
            Subscription sub = d.subscription(v.id, o.org());
            StringBuilder assigned = new StringBuilder();
            for (int id : sub.keywordIds) assigned.append(assigned.length() == 0 ? "" : ",").append(id);
            for (Keyword k : d.keywords) {
                long t = Math.max(k.modifyOn, sub.modifyOn);
                if (k.orgId == o.org() && newer(t, o.bound())) {
                    out.add(row("KeywordId", k.id, "OrgId", o.org(), "Keyword", k.keyword, "modifyon", Store.ts(t), "AssignKeywords", assigned));
                }
            }
        }
        return arr("CalenderEvent", out);
    }

    private Object subscribe(P p) {
        User v = user(p);
        int org = p.i("OrgId");
        List<Integer> ids = p.ints("KeywordId");
        boolean ok = v != null && visibleOrgs(v).contains(org);
        for (int id : ids) ok &= d.keywords.stream().anyMatch(k -> k.id == id && k.orgId == org);
        if (ok) {
            Subscription s = d.subscription(v.id, org);
            s.keywordIds = new ArrayList<>(ids);
            s.modifyOn = d.stamp();
        }
        return one("Tags", row("Det", ok ? 1 : 0));
    }

    // ---------------------------------------------------------------- requests

    private Object requestCategories(P p) {
        List<Object> out = new ArrayList<>();
        for (OrgBound o : orgBounds(p, "Date", null)) {
            for (ReqCategory c : d.reqCategories) {
                if (c.orgId == o.org() && newer(c.modifyOn, o.bound())) {
                    out.add(row("ReqCatId", c.id, "OrgId", c.orgId, "CategoryText", c.text, "ModifyOn", Store.ts(c.modifyOn)));
                }
            }
        }
        return arr("OutboxReqCatData", out);
    }

    private ReqCategory reqCategory(int id) {
        for (ReqCategory c : d.reqCategories) if (c.id == id) return c;
        return null;
    }

    /** Stores a request sent for a membership the caller owns or holds a share of; null when refused. */
    private Request newRequest(P p) {
        User v = user(p);
        int org = p.i("OrgId");
        Member m = d.member(org, p.s("MemNo"));
        User owner = m == null ? null : d.owner(m);
        ReqCategory c = reqCategory(p.i("CategoryId"));
        if (v == null || owner == null || owner.id != p.i("MemNoUserId") || !reachable(v, m) || c == null || c.orgId != org
                || p.text("Subject").isEmpty() || p.text("QueryMeesage").isEmpty()) {
            return null;
        }
        Request r = new Request();
        r.id = Store.nextId(d.requests, x -> x.id);
        r.orgId = org;
        r.reqCatId = c.id;
        r.ownerUserId = owner.id;
        r.creatorUserId = v.id;
        r.subMemId = m.subMemId;
        r.createdBy = p.s("CreatedBy").isEmpty() ? v.name() : p.s("CreatedBy");
        r.subject = p.text("Subject");
        r.message = p.text("QueryMeesage");
        r.createdOn = r.modifyOn = d.stamp();
        d.requests.add(r);
        return r;
    }

    private Object sendRequest(P p) {
        Request r = newRequest(p);
        if (r == null) {
            return one("InsertOutBoxReq", row("Type", 0, "Msg", "Your request could not be sent", "RequestId", 0,
                    "Status", "", "CreatedOn", "", "DtTime", "", "CreatedBy", ""));
        }
        return one("InsertOutBoxReq", row("Type", 1, "Msg", "Your request has been sent", "RequestId", r.id,
                "Status", r.status, "CreatedOn", Store.ts(r.createdOn), "DtTime", Store.shown(r.createdOn), "CreatedBy", r.createdBy));
    }

    private Object outbox(P p) {
        User v = user(p);
        int org = p.i("OrgId");
        Long bound = bound(p.s("ModifyOn"));
        List<Object> out = new ArrayList<>();
        for (Request r : d.requests) {
            Member m = d.member(r.orgId, r.subMemId);
            if (v == null || r.orgId != org || !newer(r.modifyOn, bound) || r.creatorUserId != v.id && (m == null || !reachable(v, m))) {
                continue;
            }
            ReqCategory c = reqCategory(r.reqCatId);
            out.add(row("RequestId", r.id, "UserId", r.ownerUserId, "OrgId", r.orgId, "ReqCatId", r.reqCatId,
                    "CategoryText", c == null ? "" : c.text, "Subject", r.subject, "QueryMeesage", r.message, "Status", r.status,
                    "SubMemId", r.subMemId, "PUserId", r.ownerUserId, "CreatedOn", Store.ts(r.createdOn),
                    "ModifyOn", Store.ts(r.modifyOn), "IsActive", r.active, "IsDeleted", r.deleted,
                    "DtTime", Store.shown(r.createdOn), "CreatedBy", r.createdBy));
        }
        return arr("OutboxMessage", out);
    }

    // ---------------------------------------------------------------- bills and payment

    /** Marks bills paid by hand: every (OrgId, BillId) pair must be an unpaid bill or reminder, else nothing changes. */
    private Object billPaid(P p) {
        List<Integer> orgs = p.ints("OrgId"), ids = p.ints("BillId");
        List<Message> bills = new ArrayList<>();
        boolean ok = !ids.isEmpty() && orgs.size() == ids.size();
        for (int i = 0; ok && i < ids.size(); i++) {
            Message m = d.message(ids.get(i));
            ok = m != null && m.orgId == orgs.get(i) && (m.kind == 2 || m.kind == 3) && d.paid(m) == 0;
            bills.add(m);
        }
        if (ok) for (Message m : bills) d.markPaid(m, "manual");
        return one("UpdateMessage", row("detect", ok ? 1 : 0));
    }

    private PayMethod payMethod(int id) {
        for (PayMethod m : d.payMethods) if (m.id == id) return m;
        return null;
    }

    /**
     * Registers an online payment (status Pending) when every Data entry
     * ("OrgId,MessageId,total,OrgShortName,SubMemId,IsAllowCharge,BillNo", '*' between entries) is an
     * unpaid bill of a membership the caller sees, its total is the bill amount plus the charge the
     * app adds, and the totals add up to Amount. The gateway's result page completes it.
     */
    private Object startPayment(P p) {
        User v = user(p);
        PayMethod pm = payMethod(p.i("PMId"));
        String no = p.s("OrderNo");
        boolean ok = v != null && pm != null && !no.isEmpty() && d.transaction(no) == null;
        List<TxItem> items = new ArrayList<>();
        Set<Integer> billIds = new HashSet<>();
        double sum = 0;
        for (String entry : p.s("Data").split("\\*")) {
            String[] f = entry.split(",", -1);
            if (!ok || f.length < 7) {
                ok = false;
                break;
            }
            Message b = d.message(P.num(f[1]));
            Org o = d.org(P.num(f[0]));
            Member m = o == null ? null : d.member(o.id, f[4]);
            if (b == null || m == null || b.orgId != o.id || !isBill(b) || b.kind == 6 || d.paid(b) == 1
                    || !billIds.add(d.bill(b).id) || !b.reaches(m) || !reachable(v, m)) {
                ok = false;
                break;
            }
            double total = P.dbl(f[2]), due = P.dbl(b.amount), c = P.dbl(pm.charges);
            double base = o.isAllowCharge != 1 ? total : pm.operator.equals("+") ? total - c : total / (1 + c / 100);
            ok = o.isBilEdtAllow == 1 ? base > 0 && base <= due + 0.01 : Math.abs(base - due) <= 0.01;
            TxItem t = new TxItem();
            t.orgId = o.id;
            t.messageId = b.id;
            t.total = f[2];
            t.shortName = f[3];
            t.subMemId = m.subMemId;
            t.isAllowCharge = f[5];
            t.billNo = f[6];
            items.add(t);
            sum += total;
        }
        if (ok && !items.isEmpty() && Math.abs(sum - P.dbl(p.s("Amount"))) < 0.05) {
            Transaction t = new Transaction();
            t.orderId = Store.nextId(d.transactions, x -> x.orderId);
            t.orderNo = no;
            t.userId = v.id;
            t.pmId = pm.id;
            t.payMethod = p.s("PayMethod");
            t.currency = p.s("Currency");
            t.amount = String.format(Locale.US, "%.2f", sum);
            t.charges = pm.charges;
            t.operator = pm.operator;
            t.billMonth = p.s("BillMonth");
            t.items = items;
            t.createdOn = d.stamp();
            d.transactions.add(t);
        } else {
            ok = false;
        }
        return one("OrderStatus", row("det", ok ? 1 : 0));
    }

    private Object orders(P p) {
        User v = user(p);
        int after = p.i("OrderId");
        List<Object> out = new ArrayList<>();
        List<Transaction> all = new ArrayList<>(d.transactions);
        all.sort(Comparator.comparingInt(t -> t.orderId));
        for (Transaction t : all) {
            if (v == null || t.userId != v.id || t.status.equals("Pending") || t.orderId <= after) continue;
            StringBuilder ids = new StringBuilder();
            for (TxItem i : t.items) ids.append(ids.length() == 0 ? "" : ",").append(i.shortName).append('/').append(i.total).append('/').append(i.subMemId);
            out.add(row("OrderId", t.orderId, "OrderNo", t.orderNo, "PayMethod", t.payMethod, "OrderStatus", t.status,
                    "Currency", t.currency, "Amount", t.amount, "BankTransId", t.bankTransId, "BankRefNo", t.bankRefNo,
                    "TransDate", t.transDate, "BillMonth", t.billMonth, "IdDetails", ids));
        }
        return arr("OrderDetails", out);
    }

    // ---------------------------------------------------------------- vault and attendance

    private Object fileCategories(P p) {
        List<Object> out = new ArrayList<>();
        for (OrgBound o : orgBounds(p, "Date", null)) {
            for (FileCat c : d.fileCats) {
                if (c.orgId == o.org() && newer(c.modifyOn, o.bound())) {
                    out.add(row("Id", c.id, "OrgId", c.orgId, "type", 1, "CName", c.name, "CatType", c.catType, "IsActive", c.active,
                            "IsDeleted", c.deleted, "CreatedOn", Store.ts(c.createdOn), "ModifyOn", Store.ts(c.modifyOn)));
                }
            }
        }
        return arr("ReportFileCateCombo", out);
    }

    private FileCat fileCat(int id) {
        for (FileCat c : d.fileCats) if (c.id == id) return c;
        return new FileCat();
    }

    private Object vault(P p) {
        String catType = p.s("CatType"), q = p.text("SearchText").toLowerCase(Locale.ROOT);
        Predicate<VaultFile> which = f -> (catType.isEmpty() || catType.equals(String.valueOf(fileCat(f.catId).catType)))
                && has(q, f.title, f.detail, name(f.file), fileCat(f.catId).name) && inRange(f.date, p);
        return arr("VaultMessageForApp", map(feed(p, d.files, "UserId", "IsAll", "ModifyOn", false, which), h -> {
            VaultFile f = h.item();
            FileCat c = fileCat(f.catId);
            return row("FileId", f.id, "OrgId", f.orgId, "SubMemId", h.m().subMemId, "FCatId", f.catId, "FCatName", c.name,
                    "Title", f.title, "Detail", f.detail, "FileName", name(f.file), "FilePath", server.fileUrl(f.file),
                    "SharingStatus", f.sharingStatus, "CatType", c.catType, "CreatedOn", Store.ts(f.createdOn),
                    "ModifyOn", Store.ts(f.modifyOn), "DtTime", Store.shown(f.createdOn), "IsAll", f.isAll, "GrpName", f.grpName);
        }));
    }

    private Object attendance(P p) {
        String year = p.s("TblYear"), month = p.s("Month"), year2 = p.s("Year");
        Predicate<Attendance> which = a -> (year.isEmpty() || a.date.startsWith(year + "-"))
                && (month.isEmpty() || P.num(month) == LocalDate.parse(a.date).getMonthValue())
                && (year2.isEmpty() || a.date.startsWith(year2 + "-"));
        return arr("getStudAtendData", map(feed(p, d.attendance, "UserId", "Flg", "ModDt", false, which), h -> {
            Attendance a = h.item();
            User owner = d.owner(h.m());
            return row("InOutId", a.id, "OrgId", a.orgId, "UserId", owner == null ? "" : owner.id, "SubMemId", a.subMemId,
                    "Name", a.name, "Class", a.cls, "Division", a.division, "AttendDate", Store.dateOnly(a.date),
                    "CheckIn", a.checkIn, "CheckInTime", a.checkInTime, "CheckOut", a.checkOut, "CheckOutTime", a.checkOutTime,
                    "CreatedOn", Store.ts(a.createdOn), "ModifyOn", Store.ts(a.modifyOn),
                    "DtTime", a.checkOutTime.isEmpty() ? a.checkInTime : a.checkOutTime);
        }));
    }

    // ---------------------------------------------------------------- e-mail links and shares

    private Object linkedMails(P p) {
        User u = user(p);
        List<Object> out = new ArrayList<>();
        if (u != null) {
            out.add(row("UserId", u.id, "EmailID", u.primary().email, "stype", "P"));
            for (Email e : u.emails) if (e != u.primary()) out.add(row("UserId", u.id, "EmailID", e.email, "stype", "A"));
        }
        return arr("linkemail", out);
    }

    private Object linkMail(P p) {
        User u = user(p);
        String mail = p.s("EmailId");
        String msg;
        if (u == null || !MAIL.matcher(mail).matches()) msg = "3,Please enter a valid e-mail address";
        else if (d.userByEmail(mail) != null) msg = "3,This e-mail address is already in use";
        else {
            Email e = addEmail(u, mail, d.stamp(), p);
            e.device = p.s("IMEINo");
            server.sendVerification(u, e);
            msg = "1,A verification e-mail has been sent to " + mail;
        }
        return one("LinkReq", row("Msg", msg));
    }

    private Object makePrimary(P p) {
        User u = user(p);
        Email e = u == null ? null : u.email(p.s("EmailId"));
        int det = e == null ? 0 : !e.verified ? 3 : 1;
        if (det == 1) {
            u.primary().type = "A";
            e.type = "P";
        }
        return one("UpdateEmail", row("det", det));
    }

    private Object unlinkMail(P p) {
        User u = user(p);
        Email e = u == null ? null : u.email(p.s("EmailId"));
        String msg;
        if (e == null) msg = "3,This e-mail address is not linked to your account";
        else if (e == u.primary()) msg = "3,The primary e-mail address cannot be removed";
        else {
            u.emails.remove(e);
            msg = "1,The e-mail address has been removed";
        }
        return one("LinkReq", row("Msg", msg));
    }

    private List<Share> activeShares(int owner) {
        List<Share> out = new ArrayList<>();
        for (Share s : d.shares) if (s.active && s.ownerUserId == owner) out.add(s);
        return out;
    }

    private int target(Share s) {
        User t = d.verifiedHolder(s.targetEmail);
        return t == null ? 0 : t.id;
    }

    private Object share(P p) {
        User v = user(p);
        int org = p.i("OrgId");
        String to = p.s("EmailId");
        Member m = d.member(org, p.s("SubMemId"));
        String msg;
        if (v == null || m == null || d.owner(m) != v || !m.email.equalsIgnoreCase(p.s("MainEmailId"))) {
            msg = "3,This membership cannot be shared";
        } else if (!MAIL.matcher(to).matches() || v.email(to) != null) {
            msg = "3,Please enter another person's e-mail address";
        } else if (activeShares(v.id).stream().anyMatch(s -> s.orgId == org && s.subMemId.equalsIgnoreCase(m.subMemId)
                && s.targetEmail.equalsIgnoreCase(to))) {
            msg = "3,This membership is already shared with that address";
        } else {
            Share s = new Share();
            s.id = Store.nextId(d.shares, x -> x.id);
            s.orgId = org;
            s.subMemId = m.subMemId;
            s.ownerUserId = v.id;
            s.mainEmail = m.email;
            s.targetEmail = to;
            s.createdOn = s.modifyOn = d.stamp();
            d.shares.add(s);
            server.mail(to, "A membership has been shared with you", v.name() + " has shared the membership " + m.subMemId
                    + " of " + d.org(org).name + " with you. Sign in (or register) with this e-mail address to see it.\n", "");
            msg = "1,The membership has been shared," + target(s);
        }
        return one("SharedReq", row("Msg", msg));
    }

    private Object unshare(P p) {
        User v = user(p);
        int org = p.i("OrgId");
        String to = p.s("EmailID"), sub = p.s("SubMemId");
        int n = 0;
        for (Share s : v == null ? List.<Share>of() : activeShares(v.id)) {
            if (s.orgId == org && s.targetEmail.equalsIgnoreCase(to) && (sub.isEmpty() || s.subMemId.equalsIgnoreCase(sub))) {
                s.active = false;
                s.modifyOn = d.stamp();
                n++;
            }
        }
        return one("SharedReq", row("Msg", n == 0 ? "3,No such sharing" : "1,Sharing has been removed"));
    }

    // ---------------------------------------------------------------- settings and misc

    private Object notifications(P p) {
        User v = user(p);
        List<Object> out = new ArrayList<>();
        if (v != null) {
            for (int org : visibleOrgs(v)) {
                OrgState s = d.state(v.id, org);
                out.add(row("OrgId", org, "Inbox", s.notif[0], "Calender", s.notif[1], "Survey", s.notif[2],
                        "Attendance", s.notif[3], "Vaults", s.notif[4], "IsAll", s.isAll));
            }
        }
        return arr("usernotification", out);
    }

    /** One switch: Type 1-5 (Inbox, Calendar, Survey, Attendance, Vault) set to status for one org or "All", as the app does locally. */
    private Object setNotification(P p) {
        User v = user(p);
        String status = p.s("status"), org = p.s("OrgId");
        int type = p.i("Type");
        Set<Integer> orgs = v == null ? Set.of() : visibleOrgs(v);
        boolean ok = v != null && type >= 1 && type <= 5 && (status.equals("0") || status.equals("1"))
                && (org.equals("All") || orgs.contains(P.num(org)));
        if (ok) {
            for (int o : org.equals("All") ? orgs : List.of(P.num(org))) {
                OrgState s = d.state(v.id, o);
                s.notif[type - 1] = status;
                s.isAll = org.equals("All") ? "1" : status;
            }
        }
        return one("usernoifification", row("Det", ok ? 1 : 0));
    }

    /** Stores a contact message or provider suggestion; 1 when stored. */
    private int note(P p, List<Note> list, boolean valid, String... keys) {
        User u = user(p);
        if (u == null || !valid) return 0;
        Note n = new Note();
        n.userId = u.id;
        for (String k : keys) n.fields.put(k, p.text(k));
        n.createdOn = d.stamp();
        list.add(n);
        return 1;
    }

    // ---------------------------------------------------------------- helpers

    private User user(P p) {
        return d.user(p.i("UserId"));
    }

    private static boolean newer(long t, Long bound) {
        return bound == null || t > bound;
    }

    private static long max(long... v) {
        long m = 0;
        for (long x : v) m = Math.max(m, x);
        return m;
    }

    /** A lower bound the client sends back: "yyyy-MM-ddTHH:mm:ss.SSSZ" or "yyyy-MM-dd HH:mm:ss"; empty or unreadable = none. */
    static Long bound(String v) {
        try {
            return v.isEmpty() ? null : LocalDateTime.parse(v.trim(), BOUND).toInstant(ZoneOffset.UTC).toEpochMilli();
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    static LocalDate searchDay(String v) {
        for (String f : SEARCH_DAYS) {
            try {
                return LocalDate.parse(v.trim(), new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern(f)
                        .toFormatter(Locale.ENGLISH));
            } catch (DateTimeParseException e) {
                // next form
            }
        }
        return null;
    }

    static Map<String, Object> arr(String name, List<?> rows) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(name, rows);
        return m;
    }

    /** The array with one element, or empty when the element is null. */
    static Map<String, Object> one(String name, Object row) {
        return arr(name, row == null ? List.of() : List.of(row));
    }

    /** An element from key/value pairs; values become strings, null stays JSON null. */
    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1] == null ? null : String.valueOf(kv[i + 1]));
        return m;
    }

    private static <T> List<Object> map(List<T> list, Function<T, Object> f) {
        List<Object> out = new ArrayList<>();
        for (T t : list) out.add(f.apply(t));
        return out;
    }

    /** The request parameters. */
    static final class P {
        private final Map<String, String> m;

        P(Map<String, String> m) {
            this.m = m;
        }

        String s(String k) {
            String v = k == null ? null : m.get(k);
            return v == null ? "" : v.trim();
        }

        /** Free text with the quotes the client doubled made single again. */
        String text(String k) {
            return s(k).replace("''", "'");
        }

        int i(String k) {
            return num(s(k));
        }

        /** A comma list, empty slots kept. */
        List<String> list(String k) {
            return Arrays.asList(s(k).split(",", -1));
        }

        List<Integer> ints(String k) {
            List<Integer> out = new ArrayList<>();
            for (String v : list(k)) if (v.trim().matches("\\d+")) out.add(num(v));
            return out;
        }

        static String slot(List<String> l, int i) {
            return i < l.size() ? l.get(i).trim() : "";
        }

        static int num(String v) {
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        static double dbl(String v) {
            try {
                return Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                return Double.NaN;
            }
        }
    }
}
