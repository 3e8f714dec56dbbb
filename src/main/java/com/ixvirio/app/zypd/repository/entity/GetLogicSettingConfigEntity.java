/*
 * Holds the logic setting configuration that MixerRemoteDataSource emits, using public fields
 * without annotations, so each field name must match its JSON key exactly for a name-based mapper
 * to fill it. Three lists share the _LogicConfigService shape, and red_hit_list carries _Red_hit
 * entries.
 */
package com.ixvirio.app.zypd.repository.entity;

import com.ixvirio.app.zypd.model.ServiceSetItem;

import java.util.List;

public class GetLogicSettingConfigEntity {

    public long next_update_ts;
    public List<_LogicConfigService> top_service_list;
    public List<_LogicConfigService> service_list;
    public List<_LogicConfigService> more_service_list;
    public List<_Red_hit> red_hit_list;

    /**
     * The nested classes are non-static inner classes, so each instance belongs to an enclosing
     * GetLogicSettingConfigEntity.
     */
    public class _Red_hit{
        public String module_id;
        public String value;
        public int style;
        public long id;
    }

    public class _LogicConfigService {
        public String title;
        public String sub_title;
        public String icon_url;
        public String jump_url;
        public long id;
        public String module_id;
        public String module;
        public List<ServiceSetItem.RollTip> roll;

    }
}
