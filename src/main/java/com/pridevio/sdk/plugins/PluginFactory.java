package com.pridevio.sdk.plugins;

import com.pridevio.sdk.base.MWADs;
import com.pridevio.sdk.base.MWChannels;
import com.pridevio.sdk.base.MWStatistics;

import java.lang.reflect.Modifier;
import java.util.Set;

/**
 * Creates the plugins of one type from a set of class names and registers them with its manager.
 */
public class PluginFactory {

    /**
     * Classes that are not of pluginType, or are interfaces, abstract or not public, are skipped.
     */
    @SuppressWarnings("deprecation")
    public static void registerPlugin(Class<?> pluginType, Set<String> classNames)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        ClassLoader loader = PluginFactory.class.getClassLoader();
        for (String name : classNames) {
            Class<?> clazz = Class.forName(name, false, loader);
            int modifiers = clazz.getModifiers();
            if (!pluginType.isAssignableFrom(clazz) || clazz.isInterface()
                    || Modifier.isAbstract(modifiers) || !Modifier.isPublic(modifiers)) {
                continue;
            }
            Object plugin = clazz.newInstance();
            if (pluginType == MWStatistics.class) {
                XJStatistics.getInstance().register((MWStatistics) plugin);
            } else if (pluginType == MWADs.class) {
                XJADs.getInstance().register((MWADs) plugin);
            } else if (pluginType == MWChannels.class) {
                XJChannels.getInstance().register((MWChannels) plugin);
            }
        }
    }
}
