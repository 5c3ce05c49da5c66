package share;

import android.content.Context;

import app.share.SystemShareBuilder;
import app.share.SystemShareLauncher;

/**
 * Shares through WhatsApp (com.whatsapp) with the system share intent; see SystemShareLauncher.
 */
public class WhatsAppShare extends SystemShareLauncher {
    public WhatsAppShare(Context context, SystemShareBuilder builder) {
        // com.whatsapp is the consumer app; WhatsApp Business uses another package id.
        super(context, builder, "com.whatsapp");
    }
}
