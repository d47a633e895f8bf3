// Stand-in for the app's shop server: the signed-in user's addresses, as far as checkout needs
// them (save, list, choose one for the order).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.Api.obj;

public class AddressApi {

    public static void register(Api api) {
        api.on("/api/account/addAddress/", AddressApi::save)
                .on("/api/shopcart/saveAddress/", AddressApi::save)
                .on("/api/account/appAddressList/", c -> Api.page(c, c.needUser().addresses, "list", 20))
                .on("/api/shopcart/selectAddress/", AddressApi::select);
    }

    static Store.Address find(Store.User u, String id) {
        for (Store.Address a : u.addresses) if (a.address_book_id.equals(id)) return a;
        throw Api.fail(Api.NOT_FOUND, "This address does not exist.");
    }

    /** The address that checkout uses: the chosen one, else the default one, else the first. */
    static Store.Address checkoutAddress(Store.User u) {
        for (Store.Address a : u.addresses) if (a.address_book_id.equals(u.addressId)) return a;
        for (Store.Address a : u.addresses) if ("1".equals(a.defaultStr)) return a;
        return u.addresses.isEmpty() ? null : u.addresses.get(0);
    }

    /** Adds an address, or changes address_id; the checkout variant also picks it for the order. */
    static Object save(Call c) {
        Store.User u = c.needUser();
        Store.Address a = c.str("address_id").isEmpty() ? new Store.Address() : find(u, c.str("address_id"));
        JsonObject country = c.store.find("countries", "id", c.need("country_id", "your country"));
        if (country == null) throw Api.fail(Api.FAILED, "We don't ship to this country.");
        String first = c.need("first_name", "your first name"), last = c.need("last_name", "your last name");
        String street = c.need("address", "your street address"), city = c.need("city", "your city");
        String phone = c.need("entry_phone", "your phone number");
        JsonObject zone = null;
        for (JsonElement z : country.getAsJsonArray("zones"))
            if (z.getAsJsonObject().get("id").getAsString().equals(c.str("zone_id"))) zone = z.getAsJsonObject();
        if (!c.str("zone_id").isEmpty() && zone == null) throw Api.fail(Api.FAILED, "This state is not in " + country.get("name").getAsString() + ".");
        a.entry_firstname = first;
        a.entry_lastname = last;
        a.entry_street_address = street;
        a.entry_street_address2 = c.str("address2");
        a.entry_city = city;
        a.entry_city_id = c.str("city_id");
        a.entry_postcode = c.str("postcode");
        a.entry_phone = phone;
        a.entry_country_id = country.get("id").getAsString();
        a.countries_name = country.get("name").getAsString();
        a.countries_iso_code_2 = country.get("iso").getAsString();
        a.countries_phone_code = country.get("phoneCode").getAsString();
        a.entry_zone_id = zone == null ? "" : zone.get("id").getAsString();
        a.entry_state = zone == null ? c.str("zone_name") : zone.get("name").getAsString();
        a.state_code = zone == null ? "" : zone.get("code").getAsString();
        a.entry_blocks = c.str("entry_blocks");
        a.entry_blocks_id = c.str("entry_blocks_id");
        a.entry_landmark = c.str("entry_landmark");
        a.tax_id_type = c.str("tax_id_type");
        a.tax_id_number = c.str("tax_id_number");
        if (a.address_book_id == null) {
            a.address_book_id = c.store.nextId();
            a.customers_id = u.id;
            u.addresses.add(a);
        }
        if ("1".equals(c.str("default")) || u.addresses.size() == 1)
            for (Store.Address x : u.addresses) x.defaultStr = x == a ? "1" : "0";
        if (Api.normalize(c.path).startsWith("shopcart/")) u.addressId = a.address_book_id;
        return obj("address_book_id", a.address_book_id, "message", "The address was saved.", "bool", true, "data", "The address was saved.",
                "defaultCountry", Views.country(country, false));
    }

    static Object select(Call c) {
        Store.User u = c.needUser();
        Store.Address a = find(u, c.need("selCartAddress", "an address"));
        u.addressId = a.address_book_id;
        return obj("message", "The order will be sent to this address.", "defaultCountry", Views.country(c.store.find("countries", "id", a.entry_country_id), false));
    }
}
