/*
 * Response model for adverts: the BaseRes fields plus an info list of AdviseInfo entries, each
 * holding an id, name, photo, description and URL through plain getters and setters.
 */
package com.seltadex.fanyu.seltadex.databridge.model;

import java.util.List;

public class AdviseRes extends BaseRes{

    /**
     * info starts null and stays null until setInfo is called, so callers check for null before
     * iterating.
     */
    private List<AdviseInfo> info;

    public List<AdviseInfo> getInfo() {
        return info;
    }

    public void setInfo(List<AdviseInfo> info) {
        this.info = info;
    }

    public static class AdviseInfo {

        private int Advert_id;
        private String AdvertName;
        private String AdvertPhoto;
        private String AdvertDesc;
        private String AdvertURL;

        public int getAdvert_id() {
            return Advert_id;
        }

        public void setAdvert_id(int Advert_id) {
            this.Advert_id = Advert_id;
        }

        public String getAdvertName() {
            return AdvertName;
        }

        public void setAdvertName(String AdvertName) {
            this.AdvertName = AdvertName;
        }

        public String getAdvertPhoto() {
            return AdvertPhoto;
        }

        public void setAdvertPhoto(String AdvertPhoto) {
            this.AdvertPhoto = AdvertPhoto;
        }

        public String getAdvertDesc() {
            return AdvertDesc;
        }

        public void setAdvertDesc(String AdvertDesc) {
            this.AdvertDesc = AdvertDesc;
        }

        public String getAdvertURL() {
            return AdvertURL;
        }

        public void setAdvertURL(String AdvertURL) {
            this.AdvertURL = AdvertURL;
        }
    }
}
