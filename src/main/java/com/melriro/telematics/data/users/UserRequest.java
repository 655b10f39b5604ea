/*
 * Reads and updates a user's account over the network. The Builder needs a user id and produces a
 * request whose URL points to the user resource with a fixed set of expand parameters, along with
 * the form pairs for an update. getUserProfile fetches and parses that URL, and getMyUserId asks
 * the session endpoint for the current id. updateUserInfo posts the pairs in one of three ways:
 * after deleting the avatar, with the avatar file attached, or on their own.
 */
package com.melriro.telematics.data.users;

import android.content.Context;
import android.util.Pair;

import com.melriro.telematics.data.BaseRequest;
import com.melriro.telematics.network.NetworkingHelper;
import com.melriro.telematics.profile.UserProfile;
import com.melriro.telematics.utils.NetworkException;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UserRequest extends BaseRequest {
    /**
     * Set by build only when the builder had an avatar and no delete URL.
     */
    protected File avatar = null;
    protected String deleteAvatarUrl = null;
    /**
     * Form pairs built once by the Builder and posted unchanged by updateUserInfo.
     */
    protected Pair[] params = null;

    /**
     * Any failure, such as a body that is not JSON or has no userId, is printed and turned into
     * null instead of an exception.
     */
    private String parseUserId( final String response ) {
        try {
            final JSONObject obj = new JSONObject(response);
            return obj.getString("userId");
        } catch(final Exception e ) {
            e.printStackTrace();
            return null;
        }
    }

    private boolean hasDeleteAvatarUrl() {
        return this.deleteAvatarUrl != null && this.deleteAvatarUrl.length() > 0;
    }

    /**
     * The path is appended without a leading slash, so the result is a proper URL only when the
     * server string ends in one.
     */
    public String getMyUserId(final Context context) throws NetworkException {
        final String url = new StringBuilder(NetworkingHelper.getTelematicsIpaidServer(context)).append("api/v2/session").toString();
        return parseUserId(NetworkingHelper.requestObject(url, context));
    }

    public UserProfile getUserProfile(final Context context) throws NetworkException {
        // Uses the expanded URL set by build; the avatar prefetch runs before the profile is
        // returned.
        final String response = NetworkingHelper.requestObject(getPaginatedUrl(), context);
        final UserProfile profile = new UserProfile(response);
        profile.prefetchAvatarImage(context);
        return profile;
    }

    /**
     * Updates the users information.
     * If {@code deleteAvatarUrl} is specified then the avatar is deleted using {@code deleteAvatarUrl}.
     * If there is an avatar specified and no {@code deleteAvatarUrl}, then it is sent with the request.
     * If neither the {@code avatar} nor the {@code deleteAvatarUrl} is specified, then the avatar is not modified.
     * @param context the context
     * @return the response from update user
     * @throws NetworkException
     */
    public String updateUserInfo(final Context context) throws NetworkException {
        if(hasDeleteAvatarUrl()) {
            // do the delete
            delete(context, this.deleteAvatarUrl);
        }

        if(this.avatar != null && !hasDeleteAvatarUrl()) {
            final String url = getUrl();
            // The file is sent in the multipart field avatarImageFile with an image/jpeg content
            // type, whatever the file holds.
            return BaseRequest.postWithFile(context, url, this.params, "avatarImageFile", "image/jpeg", this.avatar);
        } else {
            // Covers both the update after a delete and the plain update without an avatar.
            return postWithResponse(context, getUrl(), this.params);
        }
    }

    public enum Gender {
        FEMALE, MALE, UNSPECIFIED
    }

    /**
     * Collects profile fields; which of them are sent depends on whether first name, last name and
     * email are all set.
     */
    public static class Builder extends BaseRequest.Builder {
        private String firstName;
        private String lastName;
        private String email;
        private File avatar;
        private String facebookInfo;
        private String gender;
        private String deleteAvatarUrl;
        private String driverType;
        private String primaryVehicle;
        private String postalCode;
        private String selfDescription;
        private String displayName;
        private String dateOfBirth;
        private String city;
        private String subdivision;
        private String secondaryPhone;
        private boolean shareUserProfile;
        private boolean loadAssociatedUsers;

        @Override
        public UserRequest build(final Context context) {
            final UserRequest request = new UserRequest();
            request.builder = this;

            final StringBuilder urlBuilder = getBaseUrl(context);
            // params and its mUserId come from BaseRequest.Builder; without a user id the resource
            // path cannot be formed, so build fails with IllegalArgumentException.
            if (params.mUserId != null) {
                urlBuilder.append(getUserResource());
            } else {
                throw new IllegalArgumentException("User id is required to make a User request");
            }

            // The first expand opens the query with ? and each later one uses &; associatedUsers
            // is only added on request. With loadAssociatedUsers true the query is
            // ?expand=sharedInformation&expand=associatedAccount&expand=role&expand=associatedUsers&expand=customFields.
            urlBuilder.append("?expand=").append("sharedInformation");
            urlBuilder.append("&expand=").append("associatedAccount");
            urlBuilder.append("&expand=").append("role");

            if(loadAssociatedUsers) {
                urlBuilder.append("&expand=").append("associatedUsers");
            }
            urlBuilder.append("&expand=").append("customFields");

            request.setUrl(urlBuilder.toString());

            final List<Pair> paramList = new ArrayList<>();

            // A full update needs all three of first name, last name and email; otherwise only the
            // display name, if any, is sent and every other setter value is ignored.
            if(this.firstName != null && this.lastName != null && this.email != null) {
                paramList.add(Pair.create("firstName", this.firstName));
                paramList.add(Pair.create("lastName", this.lastName));
                paramList.add(Pair.create("email", this.email));
                if(this.displayName!=null) {
                    paramList.add(Pair.create("publicDisplayName", this.displayName));
                }
                // Gender is added even when null, unlike most of the optional fields.
                paramList.add(Pair.create("gender", this.gender));
                if(this.dateOfBirth != null) {
                    try {
                        // Only the date of birth is URL-encoded here; if encoding throws, the pair
                        // is skipped and the rest are still sent.
                        paramList.add(Pair.create("dateOfBirth", URLEncoder.encode(this.dateOfBirth, "UTF-8")));
                    } catch (final UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if(this.primaryVehicle != null) {
                    paramList.add(Pair.create("primaryVehicle", this.primaryVehicle));
                }
                // The postal code is sent in every full update, as an empty string when unset.
                String code = this.postalCode;
                if (code == null) code = "";
                paramList.add(Pair.create("postalcode", code));
                if(this.selfDescription != null) {
                    paramList.add(Pair.create("selfDescription", this.selfDescription));
                }
                if(this.city != null) {
                    paramList.add(Pair.create("city", this.city));
                }
                if(this.subdivision != null) {
                    paramList.add(Pair.create("subdivision", this.subdivision));
                }
                if(this.facebookInfo != null) {
                    paramList.add(Pair.create("facebookInfo", this.facebookInfo));
                }
                if(this.driverType != null) {
                    paramList.add(Pair.create("driverType", this.driverType));
                }
                if(this.secondaryPhone != null) {
                    paramList.add(Pair.create("secondaryPhone", this.secondaryPhone));
                }
                // Sent as "true" or "false" in every full update, and false when the setter was
                // never called.
                paramList.add(Pair.create("shareUserProfile", String.valueOf(shareUserProfile)));
            }else {// only the display name is sent
                if(this.displayName!=null) {
                    paramList.add(Pair.create("publicDisplayName", this.displayName));
                }
            }

            request.params = new Pair[paramList.size()];
            paramList.toArray(request.params);
            // The avatar is carried over only when no delete URL was given at all, while the
            // delete URL is copied only when non-empty. For example, an avatar together with an
            // empty delete URL copies neither, so the update leaves the avatar unchanged.
            if(this.avatar != null && this.deleteAvatarUrl == null) {
                request.avatar = this.avatar;
            }
            if(this.deleteAvatarUrl != null && this.deleteAvatarUrl.length() > 0) {
                request.deleteAvatarUrl = this.deleteAvatarUrl;
            }


            return request;
        }

        protected BaseRequest.Builder getBuilder() {
            return null;
        }

        public File getAvatar() {
            return avatar;
        }

        public UserRequest.Builder setAvatar(final File avatar) {
            this.avatar = avatar;
            return this;
        }

        public UserRequest.Builder setCity(final String city) {
            this.city = city;
            return this;
        }

        public UserRequest.Builder setDateOfBirth(final String dateOfBirth) {
            this.dateOfBirth = dateOfBirth;
            return this;
        }

        public UserRequest.Builder setDeleteAvatarUrl(final String deleteAvatarUrl) {
            this.deleteAvatarUrl = deleteAvatarUrl;
            return this;
        }

        public UserRequest.Builder setDisplayName(final String displayName) {
            this.displayName = displayName;
            return this;
        }

        public UserRequest.Builder setDriverType(final String driverType) {
            this.driverType = driverType;
            return this;
        }

        public UserRequest.Builder setEmail(final String email) {
            this.email = email;
            return this;
        }

        public UserRequest.Builder setFacebookInfo(final String facebookInfo) {
            this.facebookInfo = facebookInfo;
            return this;
        }

        public UserRequest.Builder setFirstName(final String firstName) {
            this.firstName = firstName;
            return this;
        }

        public UserRequest.Builder setGender(final String gender) {
            this.gender = gender;
            return this;
        }

        public UserRequest.Builder setIsShareUserProfile(boolean shareUserProfile) {
            this.shareUserProfile = shareUserProfile;
            return this;
        }

        public UserRequest.Builder setLastName(final String lastName) {
            this.lastName = lastName;
            return this;
        }

        public UserRequest.Builder setLoadAssociatedUsers(final boolean loadAssociatedUsers ) {
            this.loadAssociatedUsers = loadAssociatedUsers;
            return this;
        }

        public UserRequest.Builder setPostalCode(final String postalCode) {
            this.postalCode = postalCode;
            return this;
        }

        public UserRequest.Builder setPrimaryVehicle(final String primaryVehicle) {
            this.primaryVehicle = primaryVehicle;
            return this;
        }

        public UserRequest.Builder setSecondaryPhone(final String secondaryPhone) {
            this.secondaryPhone = secondaryPhone;
            return this;
        }

        public UserRequest.Builder setSelfDescription(final String selfDescription) {
            this.selfDescription = selfDescription;
            return this;
        }

        public UserRequest.Builder setSubdivision(final String subdivision) {
            this.subdivision = subdivision;
            return this;
        }

        /**
         * Stores the id in the inherited params object that build checks before forming the URL.
         */
        @Override
        public UserRequest.Builder setUserId(final String userId) {
            this.params.mUserId = userId;
            return this;
        }
    }
}
