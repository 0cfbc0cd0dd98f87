package cn.obnotra.iov.app.sys.data;

/**
 * The command channel's car-near notice; screens read it as a CarNearPromptForSmall.
 */
public class CarNearPrompt extends CarNearPromptForSmall {
}
