package com.cm.speech.asr;

import android.content.Context;

import com.cm.speech.ashmem.log.CLog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class Args {
    public static final String TAG = "Args";

    public final HashMap<String, ArgDef> mUsingArgs;
    public final ArrayList<ArgDef> mSupportedArgs;
    public final Context mContext;

    public Args(final Context context, String args_config_xml) {
        // Assigned before loading because resolving defaults needs the Context. If two definitions
        // share a full name, the later one in the XML wins in mUsingArgs.
        this.mContext = context;
        this.mSupportedArgs = loadSupportedArgs(args_config_xml);
        this.mUsingArgs = new HashMap<>();
        for (final ArgDef def : mSupportedArgs) {
            mUsingArgs.put(def.getFullName(), def);
        }
    }

    private ArrayList<ArgDef> loadSupportedArgs(String s) {
        // Any XML or resolve failure becomes IllegalArgumentException, so no partially built Args
        // exists.
        try {
            return loadSupportedArgs(new ByteArrayInputStream(ASRConfig.DEFAULT_CONFIG_XML.getBytes(Charset.forName("UTF-8"))));
        } catch (Exception e) {
            CLog.u("exception", e.getMessage());
            throw new IllegalArgumentException("can't init arg def list", e);
        }
    }

    private String tryFillValue(final String valueStr) {
        if ((valueStr instanceof String) && valueStr.startsWith("&") && valueStr.contains("()")) {
            try {
                Pattern pattern = Pattern.compile("^&(.*)[#.](.*?)\\(");
                Matcher matcher = pattern.matcher(valueStr);
                if (!matcher.find()) {
                    throw new Exception("method not found, " + valueStr);
                }
                String classStr = matcher.group(1);
                String methodStr = matcher.group(2);

                Object object;
                Method contextMethod = null;
                Method noneMethod = null;
                try {
                    contextMethod = Class.forName(classStr).getMethod(methodStr, Context.class);
                } catch (final NoSuchMethodException ignore) {
                }
                try {
                    noneMethod = Class.forName(classStr).getMethod(methodStr, new Class[0]);
                } catch (final NoSuchMethodException ignore) {
                }

                if (contextMethod != null) {
                    object = contextMethod.invoke(null, mContext);
                } else if (noneMethod != null) {
                    object = noneMethod.invoke(null);
                } else {
                    throw new Exception("method not found, " + valueStr);
                }
                return object + "";
            } catch (Exception e) {
                CLog.u("exception", e.getMessage());
                throw new IllegalArgumentException(valueStr + " invoke failed", e);
            }
        } else if ((valueStr instanceof String) && valueStr.startsWith("armeabi://")) {
            String soFile = valueStr.replaceFirst("armeabi://", "");
            String nativeLibraryDir = mContext.getApplicationInfo().nativeLibraryDir;
            return nativeLibraryDir + "/" + soFile;
        }
        return valueStr;
    }

    /**
     * Calls getValue on every definition, so it throws if any required argument has no value, or
     * if an int value is not a number.
     */
    public Map<String, Object> create() {
        Map<String, Object> map = new HashMap<>();
        for (final Map.Entry<String, ArgDef> entry : mUsingArgs.entrySet()) {
            map.put(entry.getKey(), entry.getValue().getValue());
        }
        return Collections.unmodifiableMap(map);
    }

    /**
     * Each match takes a key up to the first whitespace or =, then the next run of non-space text
     * as the value. For example, "--audio.sample=8000 --basic.timeout 5000" sets two values. Keys
     * must be full group.name names, and unknown ones are skipped silently. configName is stored
     * alongside each value.
     */
    public Args parse(final String configName, final String configValueString) {
        Pattern pattern = Pattern.compile("--(\\S+?)[\\s==]+?(\\S+)");
        Matcher matcher = pattern.matcher(configValueString);
        while (matcher.find()) {
            final String key = matcher.group(1).trim();
            final String value = matcher.group(2).trim();
            final ArgDef def = mUsingArgs.get(key);
            if (def == null) {
                continue;
            }
            def.setValue(configName, tryFillValue(value));
        }
        return this;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilderBuilder = new StringBuilder();
        for (final String key : mUsingArgs.keySet()) {
            final ArgDef def = mUsingArgs.get(key);
            if (def.getValue() != null) {
                stringBuilderBuilder.append("--" + key + " " + def.getValue() + " ");
            }
        }
        return stringBuilderBuilder.toString();
    }

    /**
     * Every direct element child of a group becomes an ArgDef, in document order, with its tag
     * name as the type. Only the first default element is used, and empty text leaves the
     * definition without a value.
     */
    private ArrayList<ArgDef> loadSupportedArgs(final InputStream inputStream) throws Exception {
        ArrayList<ArgDef> list = new ArrayList<>();

        DocumentBuilder dbd = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        Document document = dbd.parse(inputStream);
        Element rootElement = document.getDocumentElement();
        NodeList groupNodes = rootElement.getElementsByTagName("group");
        for (int groupIndex = 0; groupIndex < groupNodes.getLength(); groupIndex++) {
            Element groupElement = (Element) groupNodes.item(groupIndex);
            String group = groupElement.getAttribute("name");

            NodeList argNodes = groupElement.getChildNodes();
            for (int argIndex = 0; argIndex < argNodes.getLength(); argIndex++) {
                Node argNode = argNodes.item(argIndex);
                if (argNode.getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                Element argElement = (Element) argNode;
                String type = argElement.getTagName();
                String name = argElement.getAttribute("name");
                String require = argElement.getAttribute("required");
                ArgDef argDef = new ArgDef(type, group, name, require);
                NodeList defaultNodes = argElement.getElementsByTagName("default");
                if (defaultNodes.getLength() > 0) {
                    Node defaultNode = defaultNodes.item(0);
                    String value = defaultNode.getFirstChild().getNodeValue();
                    if (value.length() > 0) {
                        argDef.setValue("default", tryFillValue(value));
                    }
                }
                list.add(argDef);
            }
        }

        return list;
    }


    public static class ArgDef {
        public String type;
        public String group;
        public String name;
        public boolean required;
        public final LinkedList<String> values = new LinkedList<>();

        public ArgDef(final String type, final String group, final String name, final String required) {
            this.type = type;
            this.group = group.trim();
            this.name = name.trim();
            this.required = Boolean.parseBoolean(required);
        }

        public String getFullName() {
            return group + "." + name;
        }

        /**
         * values alternates source names and values, so the last element is always the newest
         * value. For example, after a default "mp3" and then parse("user", "--corpus.format wav")
         * the list is [default, mp3, user, wav] and this returns "wav".
         */
        public Object getValue() {
            final String defaultValue = values.size() > 0 ? values.getLast() : null;
            if (defaultValue == null && required) {
                throw new IllegalArgumentException(getFullName() + " must be required");
            }
            if ("string".equals(type)) {
                return defaultValue;
            } else if ("int".equals(type)) {
                // An empty string or "null", in any case, means no value; any other non-numeric
                // text makes Integer.parseInt throw.
                return (defaultValue == null || "".equals(defaultValue) || "null".equalsIgnoreCase(defaultValue)) ? null : Integer.parseInt(defaultValue);
            } else if ("boolean".equals(type)) {
                return (defaultValue == null || "".equals(defaultValue) || "null".equalsIgnoreCase(defaultValue)) ? null : Boolean.parseBoolean(defaultValue);
            }
            throw new IllegalArgumentException("no support type，" + type);
        }

        /**
         * Appends rather than replaces, so earlier values stay in the list and only the last one
         * counts.
         */
        public void setValue(final String name, String value) {
            this.values.offer(name);
            this.values.offer(value);
        }
    }
}
