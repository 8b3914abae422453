// Stand-in for the app's REST backend (not the real service, which is not available): its data model.
package backend;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

/**
 * Stand-in for the app's REST backend (not the real service): the one data model the stand-in
 * server holds. It is loaded from the seed file at start (what the organisations publish) and kept
 * in memory for the run; the app's calls change it. Field names follow the client's wire names
 * where one exists. Dates in the seed are "yyyy-MM-dd" or a day offset from today ("-3", "+10").
 */
public class Store {
    public static class User {
        public int id;
        public String firstName = "", lastName = "", password = "", platform = "";
        /** Bound device id (IMEINo); null until the first login binds one. */
        public String device;
        public long deviceBoundOn, createdOn, lastLoginOn;
        public List<Email> emails = new ArrayList<>();

        public Email primary() {
            for (Email e : emails) if ("P".equals(e.type)) return e;
            return emails.isEmpty() ? null : emails.get(0);
        }

        public Email email(String address) {
            for (Email e : emails) if (e.email.equalsIgnoreCase(address.trim())) return e;
            return null;
        }

        public String name() {
            return (firstName + " " + lastName).trim();
        }
    }

    public static class Email {
        public String email, type = "A", code = "", device = "";
        public boolean verified;
        public long createdOn, verifiedOn;
    }

    public static class Org {
        public int id, isSchool, orgType = 1, isBilEdtAllow, isAllowCharge;
        public String name, shortName;
        public List<String> profileLabels = new ArrayList<>();
        public long imgUpdateDt, modifyOn;
    }

    /** A person an organisation registered; owned by the user holding a verified e-mail equal to {@link #email}. */
    public static class Member {
        public int orgId;
        public String subMemId, email, name = "", cls = "", division = "", mobileNo = "";
        public List<String> groups = new ArrayList<>();
        public Map<String, String> profile = new LinkedHashMap<>();
        public long modifyOn;
    }

    public static class Share {
        public int id, orgId, ownerUserId;
        public String subMemId, mainEmail = "", targetEmail;
        public boolean active = true;
        public long createdOn, modifyOn;
    }

    /** A record one viewer has per organisation. */
    public abstract static class PerOrg {
        public int userId, orgId;
        public long modifyOn;
    }

    /** Per viewer and organisation: install state (H, I, U) and notification settings. */
    public static class OrgState extends PerOrg {
        public String install = "H", isAll = "1";
        /** Inbox, Calender, Survey, Attendance, Vaults (request Type 1-5). */
        public String[] notif = {"1", "0", "0", "0", "0"};
    }

    /** What an organisation sends to its members: to all (isAll 1), to a group, or to listed member numbers. */
    public abstract static class Item {
        public int id, orgId, isAll;
        public String grpName = "";
        public List<String> to = new ArrayList<>();
        public long createdOn, modifyOn;

        public boolean reaches(Member m) {
            return m.orgId == orgId && (isAll == 1 || to.contains(m.subMemId)
                    || !grpName.isEmpty() && m.groups.contains(grpName));
        }
    }

    /** Inbox messages and bills in one table; kind = SubCateTypeId (2 bill, 3 reminder, 5 reply, 6 payment confirmation). */
    public static class Message extends Item {
        public int categoryId, kind = 1, isPaid, requestId, billId;
        public String title = "", detail = "", file = "", msgDate, dueDate, billDates, billNo = "", mobileNo = "",
                ranUniqNo = "", amount = "0", paidVia = "";
    }

    public static class Event extends Item {
        public String title, description = "", wheres = "", startDate, endDate, startTime, endTime, msgDate;
    }

    public static class Survey extends Item {
        public String subject, question, startDate, endDate, msgDate;
        public int lifetime, resultShow = 1;
        public boolean active = true, deleted;
        public List<Option> options = new ArrayList<>();
    }

    public static class Option {
        public int id;
        public String text;
    }

    public static class Answer {
        public int queId, ansId, userId;
        public String subMemId;
        public long on;
    }

    public static class FileCat {
        public int id, orgId, catType;
        public String name;
        public boolean active = true, deleted;
        public long createdOn, modifyOn;
    }

    public static class VaultFile extends Item {
        public int catId;
        public String title, detail = "", file, date, sharingStatus = "";
    }

    public static class Attendance extends Item {
        public String subMemId, date, checkIn = "1", checkInTime, checkOut = "--", checkOutTime = "";
        public String name = "", cls = "", division = "";
    }

    public static class Color {
        public int id, orgId, typeId;
        public String type, code;
        public long modifyOn;
    }

    public static class Menu {
        public int id, orgId;
        public String name, page;
        public boolean active = true, deleted;
        public long modifyOn;
    }

    public static class Retention {
        public int id, orgId, tabId, day, deleted;
        public String tabName;
        public long modifyOn;
    }

    public static class Category {
        public int id, orgId;
        public String name;
    }

    public static class ReqCategory {
        public int id, orgId;
        public String text;
        public long modifyOn;
    }

    public static class Keyword {
        public int id, orgId;
        public String keyword;
        public long modifyOn;
    }

    public static class Subscription extends PerOrg {
        public List<Integer> keywordIds = new ArrayList<>();
    }

    public static class Request {
        public int id, orgId, reqCatId, ownerUserId, creatorUserId;
        public String subMemId, createdBy = "", subject, message, status = "Open", date;
        public boolean active = true, deleted;
        public long createdOn, modifyOn;
    }

    public static class PayMethod {
        public int id;
        public String options, cardType = "None", charges = "0", operator = "%", isLive = "1";
    }

    public static class Transaction {
        public int orderId, userId, pmId;
        public String orderNo, payMethod = "", currency = "INR", amount, charges = "0", operator = "%", billMonth = "",
                status = "Pending", bankTransId = "", bankRefNo = "", transDate = "";
        public List<TxItem> items = new ArrayList<>();
        public long createdOn;
    }

    public static class TxItem {
        public int orgId, messageId;
        public String total, shortName, subMemId, isAllowCharge, billNo;
    }

    public static class Welcome {
        public String[] lines = {"", "", "", ""};
        public long modifyOn;
    }

    /** A free-text record kept as sent: contact-us messages, provider suggestions, sent mails. */
    public static class Note {
        public int userId;
        public Map<String, String> fields = new LinkedHashMap<>();
        public long createdOn;
    }

    /** A mail the server would send; also appended to the outbox file. */
    public static class Mail {
        public String to, subject, body, link;
        public long createdOn;
    }

    /** A membership a viewer has been given by getorganizerrec, and since when (or since when it is gone). */
    public static class Seen {
        public int orgId, ownerId;
        public String subMemId, email, type;
        public boolean gone;
        public long since;
    }

    public Welcome welcome = new Welcome();
    public String userVersion = "1", adminVersion = "1";
    public Map<String, String> kinds = new HashMap<>();
    public List<User> users = new ArrayList<>();
    public List<Org> orgs = new ArrayList<>();
    public List<Member> members = new ArrayList<>();
    public List<Share> shares = new ArrayList<>();
    public List<OrgState> states = new ArrayList<>();
    public List<Category> categories = new ArrayList<>();
    public List<ReqCategory> reqCategories = new ArrayList<>();
    public List<Keyword> keywords = new ArrayList<>();
    public List<Subscription> subscriptions = new ArrayList<>();
    public List<Color> colors = new ArrayList<>();
    public List<Menu> menus = new ArrayList<>();
    public List<Retention> retention = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
    public List<Event> events = new ArrayList<>();
    public List<Survey> surveys = new ArrayList<>();
    public List<Answer> answers = new ArrayList<>();
    public List<FileCat> fileCats = new ArrayList<>();
    public List<VaultFile> files = new ArrayList<>();
    public List<Attendance> attendance = new ArrayList<>();
    public List<Request> requests = new ArrayList<>();
    public List<PayMethod> payMethods = new ArrayList<>();
    public List<Transaction> transactions = new ArrayList<>();
    public List<Note> contacts = new ArrayList<>(), suggestions = new ArrayList<>();
    public transient List<Mail> mails = new ArrayList<>();
    public transient Set<String> activeDays = new HashSet<>();
    public transient Map<Integer, Map<String, Seen>> seen = new HashMap<>();
    private transient long last, lastSec;

    // ---- stamps and date forms (section 1.4 of the API notes) ----

    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
    static final DateTimeFormatter SPACED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US);
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd MMM yyyy hh:mm a", Locale.ENGLISH);

    /** A new modification stamp, strictly later than every earlier one. */
    public synchronized long stamp() {
        last = Math.max(System.currentTimeMillis(), last + 1);
        return last;
    }

    /** A whole-second stamp (request categories come back from the client without milliseconds). */
    public synchronized long stampSec() {
        lastSec = Math.max((System.currentTimeMillis() / 1000 + 1) * 1000, lastSec + 1000);
        return lastSec;
    }

    static LocalDateTime utc(long ms) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), ZoneOffset.UTC);
    }

    static String ts(long ms) {
        return ms == 0 ? "" : TS.format(utc(ms));
    }

    static String shown(long ms) {
        return SHOWN.format(utc(ms));
    }

    static String dateOnly(String ymd) {
        return ymd == null ? null : ymd + "T00:00:00.000Z";
    }

    static LocalDate today() {
        return LocalDate.now(ZoneOffset.UTC);
    }

    /** A seed date: "yyyy-MM-dd" as is, or a signed day offset from today. */
    static String day(String v) {
        if (v == null || v.isEmpty()) return v;
        return v.matches("[+-]?\\d{1,5}") ? today().plusDays(Integer.parseInt(v)).toString() : v;
    }

    static long at(String ymd, int hour, int minute) {
        return LocalDate.parse(ymd).atTime(hour, minute).toInstant(ZoneOffset.UTC).toEpochMilli();
    }

    // ---- look-ups ----

    public User user(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    /** The user holding this address (any state), or null. */
    public User userByEmail(String address) {
        for (User u : users) if (u.email(address) != null) return u;
        return null;
    }

    /** The user holding this address verified, or null. */
    public User verifiedHolder(String address) {
        User u = userByEmail(address == null ? "" : address);
        return u != null && u.email(address).verified ? u : null;
    }

    public Org org(int id) {
        for (Org o : orgs) if (o.id == id) return o;
        return null;
    }

    public Member member(int orgId, String subMemId) {
        for (Member m : members) if (m.orgId == orgId && m.subMemId.equalsIgnoreCase(subMemId.trim())) return m;
        return null;
    }

    /** The owner of a member record: the user with a verified e-mail equal to the member's. */
    public User owner(Member m) {
        return verifiedHolder(m.email);
    }

    /** When the member became visible to its owner (its e-mail verified). */
    public long since(Member m) {
        User u = owner(m);
        return u == null ? 0 : u.email(m.email).verifiedOn;
    }

    public OrgState state(int userId, int orgId) {
        return perOrg(states, userId, orgId, OrgState::new);
    }

    public Message message(int id) {
        for (Message m : messages) if (m.id == id) return m;
        return null;
    }

    public Transaction transaction(String orderNo) {
        for (Transaction t : transactions) if (t.orderNo.equals(orderNo)) return t;
        return null;
    }

    public Subscription subscription(int userId, int orgId) {
        return perOrg(subscriptions, userId, orgId, Subscription::new);
    }

    /** The viewer's record for the organisation, added (with its defaults) when there is none yet. */
    private static <T extends PerOrg> T perOrg(List<T> list, int userId, int orgId, Supplier<T> make) {
        for (T s : list) if (s.userId == userId && s.orgId == orgId) return s;
        T s = make.get();
        s.userId = userId;
        s.orgId = orgId;
        list.add(s);
        return s;
    }

    /** The next free id of a list of entities with an int id field. */
    static <T> int nextId(List<T> list, java.util.function.ToIntFunction<T> id) {
        int max = 0;
        for (T o : list) max = Math.max(max, id.applyAsInt(o));
        return max + 1;
    }

    // ---- bills ----

    /** The bill a reminder or confirmation refers to, or the message itself. */
    public Message bill(Message m) {
        Message b = m.billId == 0 ? null : message(m.billId);
        return b == null ? m : b;
    }

    public int paid(Message m) {
        return m.kind == 6 ? 1 : bill(m).isPaid;
    }

    /** Marks a bill (or the bill a reminder refers to) paid and bumps it and the messages about it. */
    public void markPaid(Message m, String via) {
        Message b = bill(m);
        long now = stamp();
        b.isPaid = 1;
        b.paidVia = via;
        b.modifyOn = now;
        for (Message x : messages) if (x.billId == b.id) x.modifyOn = now;
    }

    // ---- loading ----

    /** Resolves the seed's relative dates and gives every row its stamps. */
    void init() {
        for (User u : users) {
            u.createdOn = stamp();
            for (Email e : u.emails) {
                e.createdOn = u.createdOn;
                if (e.verified) e.verifiedOn = u.createdOn;
            }
            if (u.device != null) u.deviceBoundOn = u.createdOn;
        }
        for (Org o : orgs) o.modifyOn = o.imgUpdateDt = stamp();
        for (Member m : members) m.modifyOn = stamp();
        for (Share s : shares) s.createdOn = s.modifyOn = stamp();
        for (OrgState s : states) s.modifyOn = stamp();
        for (ReqCategory c : reqCategories) c.modifyOn = stampSec();
        for (Keyword k : keywords) k.modifyOn = stamp();
        for (Subscription s : subscriptions) s.modifyOn = stamp();
        for (Color c : colors) c.modifyOn = stamp();
        for (Menu m : menus) m.modifyOn = stamp();
        for (Retention r : retention) r.modifyOn = stamp();
        for (FileCat c : fileCats) c.createdOn = c.modifyOn = stamp();
        welcome.modifyOn = stamp();
        for (Message m : messages) {
            dates(m);
            if (m.ranUniqNo.isEmpty() && m.kind == 2) m.ranUniqNo = java.util.UUID.randomUUID().toString().substring(0, 8);
            dated(m, m.msgDate);
        }
        for (Event e : events) {
            dates(e);
            dated(e, e.msgDate);
        }
        for (Survey s : surveys) {
            if (s.msgDate == null) s.msgDate = s.startDate; // a seed poll is dated from its start
            dates(s);
            dated(s, s.msgDate);
        }
        for (Answer a : answers) a.on = stamp();
        for (VaultFile f : files) {
            dates(f);
            dated(f, f.date);
        }
        for (Attendance a : attendance) {
            dates(a);
            attend(a);
        }
        for (Request r : requests) {
            r.modifyOn = stamp();
            r.createdOn = r.date == null ? r.modifyOn : at(day(r.date), 8, 30);
        }
        for (Transaction t : transactions) {
            t.createdOn = stamp();
            if (t.transDate.matches("[+-]?\\d{1,5}")) t.transDate = day(t.transDate) + " 10:00:00";
        }
    }

    /**
     * Turns an item's dates in seed form into days: a missing first date is today, a missing end
     * date is the start (a poll's: open-ended).
     */
    static void dates(Item i) {
        if (i instanceof Message m) {
            m.msgDate = day(m.msgDate == null ? "0" : m.msgDate);
            m.dueDate = m.dueDate == null ? m.msgDate : day(m.dueDate);
            m.billDates = day(m.billDates);
        } else if (i instanceof Event e) {
            e.startDate = day(e.startDate);
            e.endDate = e.endDate == null ? e.startDate : day(e.endDate);
            e.msgDate = day(e.msgDate == null ? "0" : e.msgDate);
        } else if (i instanceof Survey s) {
            s.startDate = day(s.startDate == null ? "0" : s.startDate);
            s.endDate = s.endDate == null ? "2099-12-31" : day(s.endDate);
            s.msgDate = day(s.msgDate == null ? "0" : s.msgDate);
        } else if (i instanceof VaultFile f) {
            f.date = day(f.date == null ? "0" : f.date);
        } else if (i instanceof Attendance a) {
            a.date = day(a.date == null ? "0" : a.date);
        }
    }

    private void dated(Item i, String ymd) {
        i.createdOn = at(ymd, 9, 0) + i.id % 60 * 60000L;
        i.modifyOn = stamp();
    }

    /** Fills an attendance record from its member and turns bare times into the shown form. */
    void attend(Attendance a) {
        Member m = member(a.orgId, a.subMemId);
        a.to = new ArrayList<>(List.of(a.subMemId));
        if (m != null) {
            a.name = m.name;
            a.cls = m.cls;
            a.division = m.division;
        }
        String shownDay = DateTimeFormatter.ofPattern("dd MMM yyyy ", Locale.ENGLISH).format(LocalDate.parse(a.date));
        if (a.checkInTime != null && a.checkInTime.length() <= 8) a.checkInTime = shownDay + a.checkInTime;
        if (!a.checkOutTime.isEmpty() && a.checkOutTime.length() <= 8) a.checkOutTime = shownDay + a.checkOutTime;
        a.createdOn = at(a.date, 8, 0);
        a.modifyOn = stamp();
    }
}
