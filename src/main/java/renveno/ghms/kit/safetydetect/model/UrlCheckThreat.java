package renveno.ghms.kit.safetydetect.model;

/**
 * 该类用于描述URL检测结果信息
 */
public class UrlCheckThreat {
}
