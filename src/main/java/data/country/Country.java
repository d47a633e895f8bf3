package data.country;

/*
 * 国家地区
 */
public interface Country extends Region {

    //获取国家的图片
    String getImageUrl();

    //获取国家的电话区号
    String getPhoneCode();

    //获取国家的缩写
    String getAbbr();

    //获取国家简码
    String getCountriesIsoCode();

    //判断该国家是否为主要国家
    boolean isMajorCountry();
}
