package com.zenlador.main.activity.selectaddress.model;

import java.util.List;

public class AddressDtailsEntity {
    public List<ProvinceEntity> result;

    /**
     * Provinces hold cities and cities hold areas, each in a list named Dictionarys. Only areas
     * carry DictionaryValueChar.
     */
    public class ProvinceEntity {
        public String Description;
        public List<CityEntity> Dictionarys;

        public class AreaEntity {

            public String DictionaryValueChar;
            public String Description;
        }

        public class CityEntity {
            public String Description;
            public List<AreaEntity> Dictionarys;
        }
    }

}
