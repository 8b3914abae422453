// Stand-in for the card payment gateway (not the real gateway; it never takes money).
package backend;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import javax.crypto.Cipher;

/**
 * Stand-in for the card payment gateway the app's BillPaymentWeb talks to (not the real gateway):
 * the RSA key request (GetRSA.aspx: a Base64 public key, the private key kept in memory per order),
 * the payment page (initTrans: shows the order and the card read from enc_val, and offers to pay or
 * cancel) and the result page (ccavResponseHandler.aspx). It never takes money: an order is reported
 * paid ("Success") only after a test called {@link Server#setOrderPaid(String)}; otherwise the
 * result is "Failure", or "Aborted" when the payer cancelled. The result completes the app
 * backend's transaction (bills paid and a payment confirmation on success).
 */
final class Gateway {
    final Set<String> paid = new HashSet<>();
    private final Server server;
    private final Map<String, KeyPair> keys = new HashMap<>();
    private long tracking = 107000000000L;

    Gateway(Server server) {
        this.server = server;
    }

    /** A public key for the order (access_code, order_id); the app encrypts the card details with it. */
    String rsa(Map<String, String> p) {
        String order = p.getOrDefault("order_id", "").trim();
        if (order.isEmpty()) return "ERROR: order_id is missing";
        KeyPair k = keys.computeIfAbsent(order, o -> {
            try {
                KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
                g.initialize(2048);
                return g.generateKeyPair();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        });
        return Base64.getEncoder().encodeToString(k.getPublic().getEncoded());
    }

    /** The card details the app encrypted ("key=value&..."), or an empty map when they cannot be read. */
    private Map<String, String> card(String order, String encVal) {
        Map<String, String> out = new LinkedHashMap<>();
        KeyPair k = keys.get(order);
        if (k == null || encVal == null || encVal.isEmpty()) return out;
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, k.getPrivate());
            String plain = new String(c.doFinal(Base64.getMimeDecoder().decode(encVal)), java.nio.charset.StandardCharsets.UTF_8);
            for (String pair : plain.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) out.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            out.clear();
        }
        return out;
    }

    /** The payment page for the form the app posts (order_id, amount in enc_val, redirect_url, cancel_url, ...). */
    String initTrans(Map<String, String> p) {
        String order = p.getOrDefault("order_id", "");
        Store.Transaction t = server.data.transaction(order);
        Map<String, String> card = card(order, p.get("enc_val"));
        String number = card.getOrDefault("card_number", p.getOrDefault("card_number", ""));
        String ending = number.length() >= 4 ? number.substring(number.length() - 4) : "----";
        String self = server.base() + "merchant/ccavResponseHandler.aspx";
        String pay = p.getOrDefault("redirect_url", "").isEmpty() ? self : p.get("redirect_url");
        String cancel = p.getOrDefault("cancel_url", "").isEmpty() ? self : p.get("cancel_url");
        String hidden = "<input type=\"hidden\" name=\"order_id\" value=\"" + esc(order) + "\">";
        return "<html><body><h3>Card payment (stand-in gateway)</h3>"
                + "<p>Order: " + esc(order) + "<br>Amount: " + esc(t == null ? card.getOrDefault("amount", "") : t.amount) + " "
                + esc(card.getOrDefault("currency", t == null ? "" : t.currency)) + "<br>Card ending: " + esc(ending)
                + "<br>Payment option: " + esc(p.getOrDefault("payment_option", "")) + "</p>"
                + "<form method=\"post\" action=\"" + esc(pay) + "\">" + hidden + "<input type=\"submit\" value=\"Pay\"></form>"
                + "<form method=\"post\" action=\"" + esc(cancel) + "\">" + hidden
                + "<input type=\"hidden\" name=\"cancel\" value=\"1\"><input type=\"submit\" value=\"Cancel\"></form>"
                + "</body></html>";
    }

    /**
     * The result page for order_id (cancel=1 when the payer cancelled). A pending transaction is
     * completed here: Successful (only when set paid by a test), Cancelled or Unsuccessful. The page
     * holds exactly one of Success / Failure / Aborted, "tracking_id = ...<br>" and "OrderId = ...<br>".
     */
    String result(Map<String, String> p) {
        Store d = server.data;
        String order = p.getOrDefault("order_id", "").trim();
        Store.Transaction t = d.transaction(order);
        if (t != null && t.status.equals("Pending")) {
            // Unlike a real card gateway, where the card's issuer decides the outcome, the outcome
            // here depends only on the cancel flag and the paid set; the card details read from
            // enc_val play no part.
            t.status = "1".equals(p.get("cancel")) ? "Cancelled" : paid.contains(order) ? "Successful" : "Unsuccessful";
            t.bankTransId = String.valueOf(++tracking);
            t.bankRefNo = "REF" + t.orderId;
            t.transDate = Store.SPACED.format(Store.utc(System.currentTimeMillis()));
            if (t.status.equals("Successful")) settle(t);
        }
        String word = t == null ? "Failure" : t.status.equals("Successful") ? "Success" : t.status.equals("Cancelled") ? "Aborted" : "Failure";
        return "<html><body><h3>Payment result</h3><p>order_status = " + word + "<br>tracking_id = "
                + (t == null ? "" : t.bankTransId) + "<br>OrderId = " + (t == null ? 0 : t.orderId) + "<br>order_no = " + esc(order)
                + "<br>amount = " + (t == null ? "" : t.amount) + "<br></p></body></html>";
    }

    /** Marks the order's bills paid online and sends each member a payment confirmation (kind 6). */
    private void settle(Store.Transaction t) {
        Store d = server.data;
        for (Store.TxItem i : t.items) {
            Store.Message b = d.message(i.messageId);
            if (b == null || d.paid(b) == 1) continue;
            b = d.bill(b);
            d.markPaid(b, "online");
            Store.Message m = new Store.Message();
            m.orgId = b.orgId;
            m.categoryId = b.categoryId;
            m.kind = 6;
            m.billId = b.id;
            m.billNo = b.billNo;
            m.billDates = b.billDates == null ? b.msgDate : b.billDates;
            m.amount = b.amount;
            m.mobileNo = b.mobileNo;
            m.to.add(i.subMemId);
            m.detail = String.format(Locale.US, "Your payment of %s %s for bill %s has been received (order %s, tracking id %s).",
                    t.currency, i.total, b.billNo, t.orderNo, t.bankTransId);
            server.publish(m);
        }
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
