/*
 * Builder-made thread-pool settings whose construction immediately runs the chosen base config's
 * init.
 */
package com.brirevan.snmonitor.collector.monitor.thread.config;

import com.brirevan.snmonitor.collector.config.IDefaultConfig;

public class ThreadPoolConfig implements IDefaultConfig {

    private ThreadPoolConfig(BaseThreadPoolConfig baseThreadPoolConfig){
        baseThreadPoolConfig.init();
    }


    public static class Builder{

        private BaseThreadPoolConfig baseThreadPoolConfig;

        public Builder baseConfig(BaseThreadPoolConfig baseConfig){
            this.baseThreadPoolConfig = baseConfig;
            return this;
        }


        /**
         * Needs baseConfig set first; otherwise the constructor calls init on null and throws
         * NullPointerException.
         */
        public ThreadPoolConfig build(){
            return new ThreadPoolConfig(baseThreadPoolConfig);
        }
    }
}
