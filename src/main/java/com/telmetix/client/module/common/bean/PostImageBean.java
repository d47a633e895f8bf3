/*
 * Serializable record for a posted image, with remote and local references plus status and
 * uploading flags.
 */
package com.telmetix.client.module.common.bean;

import java.io.Serializable;

public class PostImageBean implements Serializable {

    public String image;
    public String imageName;
    public String id;
    public boolean status;
    public boolean uploading;
    public String local_image_uri;
    public String fileName;
}
