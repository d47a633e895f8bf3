// Stand-in for the app's shop server: the address book beyond what checkout needs (the default
// address, deleting), the region levels the address form picks from (countries, states, cities,
// areas, postcodes), the phone rules and country codes, and finding the address at a map point.
// Countries and their levels come from shop-data.json; postcodes, phone rules and map points from
// rewards-data.json.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Api.obj;

public class AddressBookApi {

    public static void register(Api api) {
        api.on("/api/account/setDefaultAddress/", AddressBookApi::setDefault)
                .on("/api/account/deleteAddress/", AddressBookApi::delete)
                .on("/api/shopcart/setAddress/", AddressApi::save)
                .on("/api/ajax/getAllCountryZone/", AddressBookApi::countries)
                .on("/api/ajax/getZones/", c -> zones(country(c, c.need("country_id", "a country"))))
                .on("/api/ajax/getCities/", AddressBookApi::cities)
                .on("/api/ajax/getBlocks/", AddressBookApi::blocks)
                .on("/api/ajax/getCityPostcode/", c -> postcodes(c.need("city_id", "a city")))
                .on("/api/shopcart/getAddressConfig/", c -> obj("phoneRule", RewardsApi.DATA.getAsJsonObject("phoneRules")))
                .on("/api/ajax/getCountries", AddressBookApi::phoneCodes)
                .on("/api/ajax/googleAddress/", AddressBookApi::geocode);
    }

    static Object setDefault(Call c) {
        Store.User u = c.needUser();
        Store.Address a = AddressApi.find(u, c.need("address_id", "an address"));
        for (Store.Address x : u.addresses) x.defaultStr = x == a ? "1" : "0";
        return obj("defaultCountry", Views.country(country(c, a.entry_country_id), false));
    }

    /** address_ids holds one id or several, separated by commas. The default moves to the first address left. */
    static Object delete(Call c) {
        Store.User u = c.needUser();
        for (String id : c.need("address_ids", "an address").split(",")) {
            if (id.trim().isEmpty()) continue;
            Store.Address a = AddressApi.find(u, id.trim());
            u.addresses.remove(a);
            if (a.address_book_id.equals(u.addressId)) u.addressId = null;
        }
        boolean hasDefault = false;
        for (Store.Address x : u.addresses) hasDefault |= "1".equals(x.defaultStr);
        if (!hasDefault && !u.addresses.isEmpty()) u.addresses.get(0).defaultStr = "1";
        return "";
    }

    static JsonObject country(Call c, String id) {
        JsonObject o = c.store.find("countries", "id", id);
        if (o == null) throw Api.fail(Api.NOT_FOUND, "We don't ship to this country.");
        return o;
    }

    static JsonObject zone(JsonObject country, String zoneId) {
        for (JsonElement z : country.getAsJsonArray("zones"))
            if (z.getAsJsonObject().get("id").getAsString().equals(zoneId)) return z.getAsJsonObject();
        return null;
    }

    /** Every country with its states in the short keys of the app's AreaBean.Country. */
    static Object countries(Call c) {
        List<Object> major = RewardsApi.DATA.getAsJsonArray("majorCountries").asList().stream().map(JsonElement::getAsString).collect(java.util.stream.Collectors.toList());
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject o : c.store.list("countries")) {
            List<Map<String, Object>> levels = new ArrayList<>();
            for (JsonElement z : o.getAsJsonArray("zones"))
                levels.add(obj("x", z.getAsJsonObject().get("id").getAsString(), "y", z.getAsJsonObject().get("name").getAsString(),
                        "z", z.getAsJsonObject().getAsJsonArray("cities").size()));
            out.add(obj("a", o.get("id").getAsString(), "b", o.get("name").getAsString(), "c", o.get("iso").getAsString(),
                    "d", o.get("phoneCode").getAsString(), "e", major.contains(o.get("id").getAsString()) ? 1 : 0, "f", levels));
        }
        return out;
    }

    static Object zones(JsonObject country) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement z : country.getAsJsonArray("zones")) out.add(Views.zone(country, z.getAsJsonObject()));
        return out;
    }

    static Object cities(Call c) {
        String zoneId = c.need("zone_id", "a state");
        for (JsonObject country : c.store.list("countries")) {
            JsonObject z = zone(country, zoneId);
            if (z != null) {
                Map<String, Object> zone = Views.zone(country, z);
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> cities = (List<Map<String, Object>>) zone.get("city");
                for (Map<String, Object> city : cities)
                    // 1: no postcode list (typed freely); 3: a list to pick from beside the typed field.
                    city.put("postcode_type", postcodeList(String.valueOf(city.get("citys_id"))) == null ? 1 : 3);
                return cities;
            }
        }
        throw Api.fail(Api.NOT_FOUND, "This state does not exist.");
    }

    static Object blocks(Call c) {
        JsonObject z = zone(country(c, c.need("entry_country_id", "a country")), c.need("entry_zone_id", "a state"));
        String cityId = c.need("citys_id", "a city");
        if (z == null) throw Api.fail(Api.NOT_FOUND, "This state does not exist.");
        for (JsonElement ce : z.getAsJsonArray("cities")) {
            JsonObject city = ce.getAsJsonObject();
            if (!city.get("id").getAsString().equals(cityId)) continue;
            List<Map<String, Object>> out = new ArrayList<>();
            int i = 1;
            for (JsonElement b : city.getAsJsonArray("blocks")) out.add(obj("blocks_id", cityId + "-" + i++, "blocks_name", b.getAsString()));
            return out;
        }
        throw Api.fail(Api.NOT_FOUND, "This city does not exist.");
    }

    static List<String> postcodeList(String cityId) {
        JsonObject all = RewardsApi.DATA.getAsJsonObject("postcodes");
        if (!all.has(cityId)) return null;
        List<String> out = new ArrayList<>();
        for (JsonElement p : all.getAsJsonArray(cityId)) out.add(p.getAsString());
        return out;
    }

    static Object postcodes(String cityId) {
        List<String> list = postcodeList(cityId);
        return list == null ? new ArrayList<String>() : list;
    }

    /** Country calling codes (CountryPhoneCodeData), the major countries also on their own. */
    static Object phoneCodes(Call c) {
        List<Map<String, Object>> all = new ArrayList<>(), major = new ArrayList<>();
        List<String> majorIds = new ArrayList<>();
        for (JsonElement e : RewardsApi.DATA.getAsJsonArray("majorCountries")) majorIds.add(e.getAsString());
        for (JsonObject o : c.store.list("countries")) {
            boolean isMajor = majorIds.contains(o.get("id").getAsString());
            Map<String, Object> m = obj("countries_id", o.get("id").getAsString(), "countries_name", o.get("name").getAsString(),
                    "countries_phone_code", o.get("phoneCode").getAsString(), "countries_iso_code_2", o.get("iso").getAsString(),
                    "country_img", o.get("iso").getAsString().toLowerCase(java.util.Locale.ROOT), "isMajorCountry", isMajor);
            all.add(m);
            if (isMajor) major.add(m);
        }
        return obj("countries", all, "majorCountries", major);
    }

    /** The known address nearest to latlng ("lat,lng"), as an AddressBean without a name or phone. */
    static Object geocode(Call c) {
        String[] ll = c.need("latlng", "a map point").split(",");
        double lat, lng;
        try {
            lat = Double.parseDouble(ll[0].trim());
            lng = Double.parseDouble(ll[1].trim());
        } catch (RuntimeException e) {
            throw Api.fail(Api.FAILED, "This is not a map point.");
        }
        JsonObject best = null;
        double bestD = Double.MAX_VALUE;
        for (JsonElement e : RewardsApi.DATA.getAsJsonArray("geocode")) {
            JsonObject p = e.getAsJsonObject();
            double d = Math.pow(p.get("lat").getAsDouble() - lat, 2) + Math.pow(p.get("lng").getAsDouble() - lng, 2);
            if (d < bestD) {
                bestD = d;
                best = p;
            }
        }
        if (best == null || bestD > 4) throw Api.fail(Api.FAILED, "We don't deliver to this place.");
        JsonObject country = country(c, best.get("country").getAsString());
        JsonObject z = zone(country, best.get("zone").getAsString());
        String cityName = "";
        for (JsonElement ce : z.getAsJsonArray("cities"))
            if (ce.getAsJsonObject().get("id").getAsString().equals(best.get("city").getAsString())) cityName = ce.getAsJsonObject().get("name").getAsString();
        return obj("entry_country_id", country.get("id").getAsString(), "countries_name", country.get("name").getAsString(),
                "countries_iso_code_2", country.get("iso").getAsString(), "countries_phone_code", country.get("phoneCode").getAsString(),
                "entry_zone_id", z.get("id").getAsString(), "entry_state", z.get("name").getAsString(), "state_code", z.get("code").getAsString(),
                "entry_city_id", best.get("city").getAsString(), "entry_city", cityName,
                "entry_street_address", best.get("street").getAsString(), "entry_postcode", best.get("postcode").getAsString(),
                "latlng", lat + "," + lng);
    }
}
