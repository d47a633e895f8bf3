/*
 * Plain serializable holder for a share's URL, image, title and text.
 */
package com.telmetix.client.module.share.bean;

import java.io.Serializable;

public class ShareConfigBean implements Serializable {
    public String url;
    public String image;
    public String title;
    public String content;
}
