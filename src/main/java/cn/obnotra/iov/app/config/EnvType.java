/*
 * Lists the environment kinds a build can be set to use.
 */
package cn.obnotra.iov.app.config;

public enum EnvType {
    DEV, TEST_D_IP, TEST_D_DOMAIN, PRE_RELEASE, PRE_RELEASE_DOMAIN, RELEASE
}
