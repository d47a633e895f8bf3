// Stand-in for Google Sign-In, Smart Lock credentials and GoogleAuthUtil (play-services-auth),
// which this build does not carry: no Google account is ever signed in, no token is issued and no
// credential is saved or read. It never touches the network.
package com.google.android.gms.auth.api.credentials;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/** A saved sign-in: an id (the email) with a password or an account type. */
public class Credential implements Parcelable {
    public static final String EXTRA_KEY = "com.google.android.gms.credentials.Credential";

    public static final Creator<Credential> CREATOR = new Creator<Credential>() {
        @Override
        public Credential createFromParcel(Parcel in) {
            return new Credential(in.readString(), in.readString(), in.readParcelable(Uri.class.getClassLoader()),
                    in.readString(), in.readString());
        }

        @Override
        public Credential[] newArray(int size) {
            return new Credential[size];
        }
    };

    private final String id;
    private final String name;
    private final Uri profilePictureUri;
    private final String password;
    private final String accountType;

    Credential(String id, String name, Uri profilePictureUri, String password, String accountType) {
        this.id = id;
        this.name = name;
        this.profilePictureUri = profilePictureUri;
        this.password = password;
        this.accountType = accountType;
    }

    public String getId() {
        return id;
    }

    public String getPassword() {
        return password;
    }

    public String getAccountType() {
        return accountType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeParcelable(profilePictureUri, flags);
        dest.writeString(password);
        dest.writeString(accountType);
    }

    public static class Builder {
        private final String id;
        private String name;
        private Uri profilePictureUri;
        private String password;
        private String accountType;

        public Builder(String id) {
            this.id = id;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setProfilePictureUri(Uri profilePictureUri) {
            this.profilePictureUri = profilePictureUri;
            return this;
        }

        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        public Builder setAccountType(String accountType) {
            this.accountType = accountType;
            return this;
        }

        /**
         * The stub builds a Credential from the id exactly as given, even when it is null or
         * empty. The Play services Credential instead trims the id and throws when the id is null
         * or empty.
         */
        public Credential build() {
            return new Credential(id, name, profilePictureUri, password, accountType);
        }
    }
}
