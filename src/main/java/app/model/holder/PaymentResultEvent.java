package app.model.holder;

/**
 * The country picked for the WhatsApp reminder on the payment result: its id, phone code and ISO
 * code.
 */
public class PaymentResultEvent {
    public final String cid;
    public final String phonecode;
    public final String iso;

    public PaymentResultEvent(String cid, String phonecode, String iso) {
        this.cid = cid;
        this.phonecode = phonecode;
        this.iso = iso;
    }
}
