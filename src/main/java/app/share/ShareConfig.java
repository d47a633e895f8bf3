/*
 * Lazily created singleton that maps share channel keys to short code strings.
 */
package app.share;

import java.util.HashMap;

public class ShareConfig {
    private static ShareConfig instance;
    public HashMap<String,String> shareChannels;

    private ShareConfig () {
        shareChannels=new HashMap<>();
    }
    public static ShareConfig getInstance() {
        if(null==instance)
            instance=new ShareConfig();

        // The map is refilled with the twelve defaults whenever it is null or empty. Callers that
        // clear it or set it to null therefore get the defaults back on the next getInstance,
        // while added entries remain as long as the map is not empty.
        if(null==instance.shareChannels||instance.shareChannels.size()==0){
            instance.shareChannels=new HashMap<>();

            instance.shareChannels.put("share_whatsApp","pdwhatsappshare");
            instance.shareChannels.put("share_facebook","pdfbshare");
            instance.shareChannels.put("share_messenger","pdmessenger");
            instance.shareChannels.put("share_tlg","pdtlg");
            instance.shareChannels.put("share_pinterest","pdpinshare");
            instance.shareChannels.put("share_twitter","pdtwittershare");
            instance.shareChannels.put("share_vk","pdvkshare");
            instance.shareChannels.put("share_tumblr","pdtumblrshare");
            instance.shareChannels.put("share_sms","pdsms");
            instance.shareChannels.put("share_email","pdemail");
            instance.shareChannels.put("share_copylink","pdcopylink");
            instance.shareChannels.put("share_more","pdmore");
        }
        return instance;
    }
}
