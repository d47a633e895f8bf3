/*
 * Adapts a country phone-code record to the Country interface, with each getter returning one of
 * its fields.
 */
package com.telmetix.client.module.account.bean;

import data.country.Country;

public class CountryPhoneCodeBean implements Country {
	public String countries_id;
	public String countries_name;
	public String countries_phone_code;
    public String countries_iso_code_2;
    public String country_img;
    public boolean isMajorCountry = false;

	@Override
	public String getAbbr() {
		// The record has no abbreviation field, so none is reported.
		return "";
	}

    @Override
    public String getCountriesIsoCode() {
        return countries_iso_code_2;
    }

	@Override
	public boolean haveNextLevel() {
		// Each country is a leaf, so no further region level is offered.
		return false;
	}

	@Override
    public String getId() {
        return countries_id;
    }

    @Override
    public String getName() {
		return countries_name;
    }

    @Override
    public String getPhoneCode() {
        return countries_phone_code;
    }

	@Override
	public boolean isMajorCountry() {
		return isMajorCountry;
	}

	@Override
	public String getImageUrl() {
		return country_img;
	}
}
