/*
 * Plain data holder for a tab configuration read with Gson: whether the tabs are usable, four
 * lists of channel series ids, the list of tabs and a default tab string. The outer fields carry
 * no @SerializedName, so their snake_case field names are the JSON keys. SeriesConfig instead maps
 * snake_case keys onto camelCase fields.
 */
package com.ixvirio.app.zypd.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DisTabModel {

    /**
     * The JSON key is is_usable. The accessor names isUsable and setUsable do not change that key,
     * because Gson reads and writes fields directly.
     */
    private boolean is_usable;
    private DisTabModel.SeriesConfig series_config;
    private List<DisTabModel.Tabs> tabs;
    private String default_tab;

    public boolean isUsable() {
        return is_usable;
    }

    public void setUsable(boolean usable) {
        is_usable = usable;
    }

    public DisTabModel.SeriesConfig getSeries_config() {
        return series_config;
    }

    public void setSeries_config(DisTabModel.SeriesConfig series_config) {
        this.series_config = series_config;
    }

    public List<DisTabModel.Tabs> getTabs() {
        return tabs;
    }

    public void setTabs(List<DisTabModel.Tabs> tabs) {
        this.tabs = tabs;
    }

    public String getDefault_tab() {
        return default_tab;
    }

    public void setDefault_tab(String default_tab) {
        this.default_tab = default_tab;
    }

    /**
     * Only the tab list is printed; usability, series config and the default tab are left out.
     */
    @Override
    public String toString() {
        return "DisTabModel{" +
                "tabs=" + tabs +
                '}';
    }

    public static class SeriesConfig implements Serializable {

        /**
         * Each list maps one of the JSON keys channel_series_id1 to channel_series_id4 onto a
         * camelCase field; a key that is missing from the JSON leaves its list null.
         */
        @SerializedName("channel_series_id1")
        private List<Long> channelSeriesId1;
        @SerializedName("channel_series_id2")
        private List<Long> channelSeriesId2;
        @SerializedName("channel_series_id3")
        private List<Long> channelSeriesId3;
        @SerializedName("channel_series_id4")
        private List<Long> channelSeriesId4;

        public List<Long> getChannelSeriesId1() {
            return channelSeriesId1;
        }

        public void setChannelSeriesId1(List<Long> channelSeriesId1) {
            this.channelSeriesId1 = channelSeriesId1;
        }

        public List<Long> getChannelSeriesId2() {
            return channelSeriesId2;
        }

        public void setChannelSeriesId2(List<Long> channelSeriesId2) {
            this.channelSeriesId2 = channelSeriesId2;
        }

        public List<Long> getChannelSeriesId3() {
            return channelSeriesId3;
        }

        public void setChannelSeriesId3(List<Long> channelSeriesId3) {
            this.channelSeriesId3 = channelSeriesId3;
        }

        public List<Long> getChannelSeriesId4() {
            return channelSeriesId4;
        }

        public void setChannelSeriesId4(List<Long> channelSeriesId4) {
            this.channelSeriesId4 = channelSeriesId4;
        }
    }

    /**
     * One tab, made of a display name and its key; toString prints both.
     */
    public static class Tabs {

        private String name;
        private String key;

        public Tabs(String name, String key) {
            this.name = name;
            this.key = key;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        @Override
        public String toString() {
            return "Tabs{" +
                    "name='" + name + '\'' +
                    ", key='" + key + '\'' +
                    '}';
        }
    }
}
