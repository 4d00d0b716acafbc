/*
 * Fixed catalogue of built-in document types, each with English and Traditional Chinese names and
 * reminder day lists. Per-type default notification configs are built from it.
 */
package com.brasavio.docvalidly.com.data

object BuiltInTypes {
    /**
     * The ids are the keys carried by NotificationConfig; each reminder list runs from largest to
     * smallest, e.g. passport 180, 90, 30.
     */
    val all: List<DocumentTypeDefinition> = listOf(
        DocumentTypeDefinition(
            id = "identityCard",
            name = "Identity Card",
            nameZhHant = "身分證",
            defaultReminderDays = listOf(90, 30, 14),
        ),
        DocumentTypeDefinition(
            id = "visa",
            name = "Visiting Visa",
            nameZhHant = "訪問簽證",
            defaultReminderDays = listOf(90, 30, 14),
        ),
        DocumentTypeDefinition(
            id = "passport",
            name = "Passport",
            nameZhHant = "護照",
            defaultReminderDays = listOf(180, 90, 30),
        ),
        DocumentTypeDefinition(
            id = "creditCard",
            name = "Credit Card",
            nameZhHant = "信用卡",
            defaultReminderDays = listOf(30, 14, 7),
        ),
        DocumentTypeDefinition(
            id = "drivingLicense",
            name = "Driving License",
            nameZhHant = "駕駛執照",
            defaultReminderDays = listOf(90, 30, 14),
        ),
        DocumentTypeDefinition(
            id = "crossBorderEntryCard",
            name = "Cross Border Entry Card",
            nameZhHant = "過境證件／通行證",
            defaultReminderDays = listOf(30, 14, 7),
        ),
        DocumentTypeDefinition(
            id = "other",
            name = "Other",
            nameZhHant = "其他",
            defaultReminderDays = listOf(30, 14, 7),
        ),
    )

    /**
     * Yields one config per built-in type, in catalogue order; the after-issue value comes from
     * DocumentTypeDefinition, since none is set here.
     */
    fun defaultsConfigs(): List<NotificationConfig> =
        all.map { NotificationConfig(it.id, it.defaultReminderDays, it.defaultAfterIssueDays) }

}
