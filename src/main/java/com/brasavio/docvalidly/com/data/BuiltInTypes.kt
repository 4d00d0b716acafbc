package com.brasavio.docvalidly.com.data

object BuiltInTypes {
    val all: List<DocumentTypeDefinition> = listOf(
        DocumentTypeDefinition(
            id = "identityCard",
            labelEn = "Identity Card",
            labelZhHant = "身分證",
            defaultReminderDays = listOf(90, 30, 14),
        ),
        DocumentTypeDefinition(
            id = "visa",
            labelEn = "Visiting Visa",
            labelZhHant = "訪問簽證",
            defaultReminderDays = listOf(90, 30, 14),
        ),
        DocumentTypeDefinition(
            id = "passport",
            labelEn = "Passport",
            labelZhHant = "護照",
            defaultReminderDays = listOf(180, 90, 30),
        ),
        DocumentTypeDefinition(
            id = "creditCard",
            labelEn = "Credit Card",
            labelZhHant = "信用卡",
            defaultReminderDays = listOf(30, 14, 7),
        ),
        DocumentTypeDefinition(
            id = "drivingLicense",
            labelEn = "Driving License",
            labelZhHant = "駕駛執照",
            defaultReminderDays = listOf(90, 30, 14),
        ),
        DocumentTypeDefinition(
            id = "crossBorderEntryCard",
            labelEn = "Cross Border Entry Card",
            labelZhHant = "過境證件／通行證",
            defaultReminderDays = listOf(30, 14, 7),
        ),
        DocumentTypeDefinition(
            id = "other",
            labelEn = "Other",
            labelZhHant = "其他",
            defaultReminderDays = listOf(30, 14, 7),
        ),
    )

    fun defaultsConfigs(): List<NotificationConfig> =
        all.map { NotificationConfig(it.id, it.defaultReminderDays, it.defaultAfterIssueDays) }

}
