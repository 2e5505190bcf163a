package com.LanlaVia.LS.entity.response;

/**
 * Shop assistant; only used as the element type of CommodityCacheManager.assistants.
 */
public class AssistantsEntity {
}
