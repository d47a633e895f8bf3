/*
 * Result bean for a watermarked image: a status flag, the image and two names.
 */
package com.telmetix.client.module.detail.bean;

import java.io.Serializable;

public class WaterMarkImageBean implements Serializable {
    public boolean status;
    public String image;
    public String imageName;
    public String fileName;

}
