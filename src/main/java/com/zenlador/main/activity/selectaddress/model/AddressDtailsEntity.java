/*
 * Three-level address tree, where result holds provinces, each province's Dictionarys holds
 * cities, and each city's Dictionarys holds areas. Every level carries a Description, and areas
 * also carry DictionaryValueChar.
 */
package com.zenlador.main.activity.selectaddress.model;

import java.io.Serializable;
import java.util.List;

public class AddressDtailsEntity implements Serializable {
    public List<ProvinceEntity> result;

    public class ProvinceEntity implements Serializable {
        public String Description;
        public List<CityEntity> Dictionarys;

        public class AreaEntity implements Serializable {

            public String DictionaryValueChar;
            public String Description;
        }

        public class CityEntity implements Serializable {
            public String Description;
            public List<AreaEntity> Dictionarys;
        }
    }

}
