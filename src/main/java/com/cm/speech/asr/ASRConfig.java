package com.cm.speech.asr;

/**
 * Contains only static constants, so changing a default means editing these literals.
 */
public class ASRConfig {


    /**
     * Each group element names a section. Each child's tag (string, int or boolean) is the type
     * Args uses to convert the value, and its name joins the group name, as in audio.sample. A
     * default child gives the starting value from its first child node's text, so a default
     * element must not be empty. If required="true" has no default, Args.create throws until a
     * user value is parsed. That applies to decoder_server.h2url, whose default sits inside an XML
     * comment. CDATA keeps the leading & of values like &com.cm.speech.android.CFun.devid() from
     * being read as an XML entity.
     */
    public static final String DEFAULT_CONFIG_XML =
            "<args>\n" +
                    "    <group name=\"corpus\">\n" +
                    "        <boolean name=\"need_save\">\n" +
                    "            <default>false</default>\n" +
                    "        </boolean>\n" +
                    "        <string name=\"format\">\n" +
                    "            <default>mp3</default>\n" +
                    "        </string>\n" +
                    "    </group>\n" +
                    "\n" +
                    "    <group name=\"basic\">\n" +
                    "        <int name=\"timeout\">\n" +
                    "            <default>30000</default>\n" +
                    "        </int>\n" +
                    "    </group>\n" +
                    "\n" +
                    "    <group name=\"audio\">\n" +
                    "        <string name=\"input_file\"/>\n" +
                    "        <string name=\"output_file\"/>\n" +
                    "\n" +
                    "        <boolean name=\"channel_stereo\">\n" +
                    "            <default>false</default>\n" +
                    "        </boolean>\n" +
                    "        <int name=\"sample\">\n" +
                    "            <default>16000</default>\n" +
                    "        </int>\n" +
                    "        <int name=\"end_delay_mills\">\n" +
                    "            <default>800</default>\n" +
                    "        </int>\n" +
                    "    </group>\n" +
                    "\n" +
                    "    <group name=\"vad\">\n" +
                    "        <int name=\"param_1\">\n" +
                    "            <default>250</default>\n" +
                    "        </int>\n" +
                    "        <int name=\"param_2\">\n" +
                    "            <default>1875</default>\n" +
                    "        </int>\n" +
                    "        <int name=\"param_3\">\n" +
                    "            <default>10</default>\n" +
                    "        </int>\n" +
                    "        <int name=\"param_4\">\n" +
                    "            <default>5</default>\n" +
                    "        </int>\n" +
                    "        <int name=\"param_5\"/>\n" +
                    "        <int name=\"param_6\"/>\n" +
                    "        <int name=\"param_7\"/>\n" +
                    "        <int name=\"param_8\">\n" +
                    "            <default>0</default>\n" +
                    "        </int>\n" +
                    "        <int name=\"param_9\">\n" +
                    "            <default>50</default>\n" +
                    "        </int>\n" +
                    "        <int name=\"param_10\">\n" +
                    "            <default>1</default>\n" +
                    "        </int>\n" +
                    "        <int name=\"param_11\">\n" +
                    "            <default>1</default>\n" +
                    "        </int>\n" +
                    "        <int name=\"param_12\">\n" +
                    "            <default>1</default>\n" +
                    "        </int>\n" +
                    "        <int name=\"param_13\"/>\n" +
                    "        <int name=\"param_14\">\n" +
                    "            <default>4</default>\n" +
                    "        </int>\n" +
                    "        <int name=\"param_15\">\n" +
                    "            <default>0</default>\n" +
                    "        </int>\n" +
                    "        <int name=\"param_16\">\n" +
                    "            <default>5</default>\n" +
                    "        </int>\n" +
                    "        <int name=\"param_17\"/>\n" +
                    "        <int name=\"param_18\"/>\n" +
                    "        <int name=\"param_19\"/>\n" +
                    "        <int name=\"param_20\"/>\n" +
                    "        <int name=\"param_21\">\n" +
                    "            <default>1</default>\n" +
                    "        </int>\n" +
                    "\n" +
                    "        <int name=\"model_silence_millis\">\n" +
                    "            <default>0</default>\n" +
                    "        </int>\n" +
                    "        <string name=\"res_file\">\n" +
                    "            <default>armeabi://libcm_easr_merge_dat.so</default>\n" +
                    "        </string>\n" +
                    "    </group>\n" +
                    "\n" +
                    "    <group name=\"wakeup\">\n" +
                    "        <boolean name=\"wakeup\"/>\n" +
                    "        <string name=\"words\"/>\n" +
                    "        <string name=\"channel\"/>\n" +
                    "        <string name=\"license_file\"/>\n" +
                    "        <string name=\"res_file\">\n" +
                    "            <default>armeabi://libcm_easr_merge_dat.so</default>\n" +
                    "        </string>\n" +
                    "    </group>\n" +
                    "\n" +
                    "    <group name=\"decoder_local\">\n" +
                    "        <boolean name=\"decoder_local\"/>\n" +
                    "        <string name=\"res_file\"/>\n" +
                    "        <string name=\"scene\">\n" +
                    "            <default>0</default>\n" +
                    "        </string>\n" +
                    "    </group>\n" +
                    "\n" +
                    "    <group name=\"decoder_server\">\n" +
                    "        <boolean name=\"decoder_server\">\n" +
                    "            <default>true</default>\n" +
                    "        </boolean>\n" +
                    "        <string name=\"wakeup_url\" required=\"false\">\n" +
                    "        </string>\n" +
                    "        <string name=\"tts_param\" required=\"false\">\n" +
                    "        </string>\n" +
                    "        <string name=\"url\" required=\"false\">\n" +
                    "            <!-- <default>http://xx.xx.com/asr</default> -->\n" +
                    "        </string>\n" +
                    "        <string name=\"h2url\" required=\"true\">\n" +
                    "            <!-- <default>https://xx.xx.com/asr</default> -->\n" +
                    "        </string>\n" +
                    "        <string name=\"devid\" required=\"true\">\n" +
                    "            <default><![CDATA[&com.cm.speech.android.CFun.devid()]]></default>\n" +
                    "        </string>\n" +
                    "        <string name=\"app\" required=\"true\">\n" +
                    "            <default><![CDATA[&com.cm.speech.android.CFun.app()]]></default>\n" +
                    "        </string>\n" +
                    "        <string name=\"pid\" required=\"true\">\n" +
                    "            <default>10000</default>\n" +
                    "        </string>\n" +
                    "        <int name=\"package_len_mills\" required=\"true\">\n" +
                    "            <default>160</default>\n" +
                    "        </int>\n" +
                    "        <string name=\"svad\" required=\"true\">\n" +
                    "            <default>262401</default>  <!-- 1 + 2^18 + 2^8 -->\n" +
                    "        </string>\n" +
                    "        <string name=\"ver\" required=\"true\">\n" +
                    "            <default><![CDATA[&com.cm.speech.android.CFun.ver()]]></default>\n" +
                    "        </string>\n" +
                    "        <string name=\"pfm\" required=\"true\">\n" +
                    "            <default><![CDATA[&com.cm.speech.android.CFun.pfm()]]></default>\n" +
                    "        </string>\n" +
                    "        <string name=\"protocol\">\n" +
                    "            <default>0</default>\n" +
                    "        </string>\n" +
                    "        <int name=\"server_mode\">\n" +
                    "            <default>0</default>\n" +
                    "        </int>\n" +
                    "\n" +
                    "        <string name=\"app_param\"/>\n" +
                    "    </group>\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "    <group name=\"user_defined\">\n" +
                    "        <string name=\"user_semantics\"/>\n" +
                    "    </group>\n" +
                    "</args>";
    /**
     * Mirrors the XML groups as an args array. Each element is an object with one group key that
     * maps field names to values, so a reader has to search the array for a group rather than
     * index it by name. Entries with no default in the XML appear here as empty strings, zeros or
     * false. Several vad numbers differ between the two constants: for example, param_14 is 68
     * here and 4 in the XML. Args resolves &class.method() references only when it loads the XML.
     */
    public static final String DEFAULT_CONFIG_JSON = "{\n" +
            "    \"args\": [\n" +
            "        {\n" +
            "            \"corpus\": {\n" +
            "                \"need_save\": false, \n" +
            "                \"format\": \"mp3\"\n" +
            "            }\n" +
            "        }, \n" +
            "        {\n" +
            "            \"basic\": {\n" +
            "                \"timeout\": 30000\n" +
            "            }\n" +
            "        }, \n" +
            "        {\n" +
            "            \"audio\": {\n" +
            "                \"input_file\": \"\", \n" +
            "                \"output_file\": \"\", \n" +
            "                \"channel_stereo\": false, \n" +
            "                \"sample\": 16000, \n" +
            "                \"end_delay_mills\": 800\n" +
            "            }\n" +
            "        }, \n" +
            "        {\n" +
            "            \"vad\": {\n" +
            "                \"param_1\": 250, \n" +
            "                \"param_2\": 1875, \n" +
            "                \"param_3\": 10, \n" +
            "                \"param_4\": 5, \n" +
            "                \"param_5\": 0, \n" +
            "                \"param_6\": 0, \n" +
            "                \"param_7\": 0, \n" +
            "                \"param_8\": 0, \n" +
            "                \"param_9\": 50, \n" +
            "                \"param_10\": 1, \n" +
            "                \"param_11\": 0, \n" +
            "                \"param_12\": 1, \n" +
            "                \"param_13\": 16000, \n" +
            "                \"param_14\": 68, \n" +
            "                \"param_15\": 0, \n" +
            "                \"param_16\": 5, \n" +
            "                \"param_17\": 0, \n" +
            "                \"param_18\": 0, \n" +
            "                \"param_19\": 0, \n" +
            "                \"param_20\": 32000, \n" +
            "                \"param_21\": 1, \n" +
            "                \"model_silence_millis\": 0, \n" +
            "                \"res_file\": \"armeabi://libcm_easr_merge_dat.so\"\n" +
            "            }\n" +
            "        }, \n" +
            "        {\n" +
            "            \"wakeup\": {\n" +
            "                \"wakeup\": false, \n" +
            "                \"words\": \"\", \n" +
            "                \"channel\": \"\", \n" +
            "                \"license_file\": \"\", \n" +
            "                \"res_file\": \"armeabi://libcm_easr_merge_dat.so\"\n" +
            "            }\n" +
            "        }, \n" +
            "        {\n" +
            "            \"decoder_local\": {\n" +
            "                \"decoder_local\": false, \n" +
            "                \"res_file\": \"\", \n" +
            "                \"scene\": \"0\"\n" +
            "            }\n" +
            "        }, \n" +
            "        {\n" +
            "            \"decoder_server\": {\n" +
            "                \"decoder_server\": true, \n" +
            "                \"wakeup_url\": \"\", \n" +
            "                \"tts_param\": \"\", \n" +
            "                \"url\": \"\", \n" +
            "                \"devid\": \"&com.cm.speech.android.CFun.devid()\", \n" +
            "                \"app\": \"![CDATA[&com.cm.speech.android.CFun.app()]]\", \n" +
            "                \"pid\": \"10000\", \n" +
            "                \"package_len_mills\": 160, \n" +
            "                \"svad\": \"262401\", \n" +
            "                \"ver\": \"![CDATA[&com.cm.speech.android.CFun.ver()]]\", \n" +
            "                \"pfm\": \"![CDATA[&com.cm.speech.android.CFun.pfm()]]\", \n" +
            "                \"protocol\": \"0\", \n" +
            "                \"server_mode\": 0, \n" +
            "                \"app_param\": \"\"\n" +
            "            }\n" +
            "        }, \n" +
            "        {\n" +
            "            \"user_defined\": {\n" +
            "                \"user_semantics\": \"\"\n" +
            "            }\n" +
            "        }\n" +
            "    ]\n" +
            "}" ;

}
