/*
 * Reads ad plugin settings from the bz_plugin_config.xml asset, creates each configured plugin
 * class by reflection, and keeps the live instances so later calls can reach all of them.
 * loadPlugins must run first: it fills adPluginConfigs and plugins, while exitPlugins and
 * registerToken only loop over whatever plugins holds when they are called. Both lists are public
 * and unsynchronized, and every caller of the same manager shares them.
 */
package com.caltero.sdk.abcd;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;

import com.caltero.sdk.SDKTools;
import com.caltero.sdk.bean.UToken;
import com.caltero.sdk.plugin.AdPluginBean;
import com.caltero.sdk.plugin.Plugins;
import com.caltero.sdk.utils.LogHelper;

import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class AdPluginManager {

    /**
     * Created eagerly. It is a different object from Holder.INSTANCE, so plugins loaded through
     * one are not visible through the other.
     */
    public static AdPluginManager instance = new AdPluginManager();
    public List<Plugins> plugins = new ArrayList<>();
    public List<AdPluginBean> adPluginConfigs = new ArrayList<>();

    public static class Holder {
        public static final AdPluginManager INSTANCE = new AdPluginManager();
    }

    /**
     * 加载第三方插件
     */
    public void loadPlugins(Application application) {
        // From API 23 on, the runtime permission is checked. If READ_PHONE_STATE is not granted,
        // the method returns before clearing anything, so the lists from an earlier load stay as
        // they were.
        if (Build.VERSION.SDK_INT >= 23) {
            int ps = application.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            if (ps != PackageManager.PERMISSION_GRANTED) {
                LogHelper.error("未授权 READ_PHONE_STATE 初始化插件终止");
                return;
            }
        }
        // Clearing both lists makes a repeated call rebuild from scratch instead of appending
        // duplicate plugins.
        plugins.clear();
        adPluginConfigs.clear();
        // Null means the asset could not be read. Control still reaches the summary log below,
        // which then reports zero plugins.
        String config = SDKTools.getAssetConfigs(application, "bz_plugin_config.xml");
        if (config == null) {
            LogHelper.error("fail to load plugin_config.xml");
        } else {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setIgnoringElementContentWhitespace(true);
            DocumentBuilder builder;
            Document doc;
            try {
                builder = factory.newDocumentBuilder();
                InputSource is = new InputSource(new StringReader(config));
                doc = builder.parse(is);
                // Each adplugin element becomes one bean. For example, an element with name="a.B"
                // and desc="X" yields a bean with those two fields set and the others left unset.
                // Attributes other than the five handled are ignored.
                NodeList pluginList = doc.getElementsByTagName("adplugin");
                if (pluginList != null) {
                    for (int i = 0; i < pluginList.getLength(); i++) {
                        NamedNodeMap attrs = pluginList.item(i).getAttributes();
                        AdPluginBean bean = new AdPluginBean();
                        for (int j = 0; j < attrs.getLength(); j++) {
                            switch (attrs.item(j).getNodeName()) {
                                case "name":
                                    bean.setName(attrs.item(j).getNodeValue());
                                    break;
                                case "desc":
                                    bean.setDesc(attrs.item(j).getNodeValue());
                                    break;
                                case "appid":
                                    bean.setAppId(attrs.item(j).getNodeValue());
                                    break;
                                case "appkey":
                                    bean.setAppKey(attrs.item(j).getNodeValue());
                                    break;
                                case "ext":
                                    bean.setExt(attrs.item(j).getNodeValue());
                                    break;
                            }
                        }
                        adPluginConfigs.add(bean);
                        LogHelper.info("加载配置:" + bean.toString());
                    }
                }
            } catch (Exception e) {
                // A parse failure stops reading at that point. Beans added before it stay in
                // adPluginConfigs and are still instantiated below.
                e.printStackTrace();
            }
        }
        LogHelper.info("第三方插件开启数量:" + adPluginConfigs.size());
        if (adPluginConfigs.size() != 0) {
            LogHelper.info("加载三方插件开始===================================");
            for (int i = 0; i < adPluginConfigs.size(); i++) {
                AdPluginBean c = adPluginConfigs.get(i);
                try {
                    // The name attribute must be a fully qualified class that is a Plugins subtype
                    // and declares a constructor with a single AdPluginBean parameter. Otherwise
                    // the catch below logs the failure.
                    Class<?> pluginClz = Class.forName(c.getName());
                    Constructor<?> constructor = pluginClz.getDeclaredConstructor(AdPluginBean.class);
                    Plugins plugins = (Plugins) constructor.newInstance(c);
                    // init runs before the instance is added, so a plugin whose init throws is
                    // logged and left out of plugins.
                    plugins.init(application);
                    this.plugins.add(plugins);
                } catch (Exception e) {
                    // One failing plugin does not stop the loop, so the remaining configs are
                    // still tried.
                    LogHelper.error(c.getDesc() + "插件加载失败:详细信息" + e.getMessage());

                }
            }
            LogHelper.info("加载三方插件结束===================================");
        }
    }


    /**
     * 通知第三方插件退出
     */
    public void exitPlugins() {
        // Calls exit on each loaded plugin in load order. An exception from one plugin propagates
        // and skips the plugins after it.
        for (int i = 0; i < plugins.size(); i++) {
            Plugins plugin = plugins.get(i);
            plugin.exit();
        }
    }

    /**
     * 给插件注册登录信息
     *
     * @param token 用户登录态
     */
    public void registerToken(UToken token) {
        // Hands the login token to each plugin currently in the list. If loadPlugins has not run
        // yet, or a plugin failed to load, that plugin receives nothing.
        for (int i = 0; i < plugins.size(); i++) {
            Plugins plugin = plugins.get(i);
            plugin.registAction(token);
        }
    }


}
