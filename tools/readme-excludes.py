#!/usr/bin/env python3
"""Writes the README's list of first-commit files outside the build from build-excludes.txt, each under
the reason its area is out for (first matching pattern below)."""
import os
import re

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
REASONS = [
    (r"^com/ralbenex/accountservices/(ui/SettingActivity|ui/usercenter/UserCenter|AccountInitService)",
     "the account settings page and what opens it (the user center, AccountInitService's page routes): "
     "SettingActivity opens SubscriptionManageActivity, which is not in the build yet"),
    (r"^(account/login/(AccountApi|LoginServices|PaymentApi)|account/platform/PlatformSpecificIAccountManager|"
     r"platform/AccountModuleManager|com/ralbenex/accountservices/manager/AccountManagerDispatcher)",
     "the deprecated v1 account layer, which nothing in the app calls (AccountManager and its V2 interfaces replace "
     "it): its interfaces (AccountManagerApi, AccountManagerLegacyApi, AccountModule) and the v1 API's calls are "
     "not written"),
    (r"^com/ralbenex/accountservices/manager/(AccountCheckCoroutine|AttachLifecycleObserver|AuthQueryCoroutine)",
     "pieces of the Huawei account sign-in (HWIAccountManagerV2's account check and authorization, over the HMS "
     "account kit): HWIAccountManagerV2 holds only the purchase side so far, and the account kit has no stand-in"),
    (r"^(com/ralbenex/accountservices|account/|platform/|torvonia/|app/account|ui/compose/MyOrder)",
     "the accounts SDK's purchase and subscription pages still waiting on their gaps (the compiler's errors say "
     "which)"),
    (r"^(com/dorvoza/pettranslator/(BaseApp|Hilt_BaseApp|HiltComponents|activity/)|app/activity/|app/di|dorvanex/|hilt/|di2/)",
     "the start chain: MainActivity calls Mem.init, and BaseApp names SubscriptionActivity, which needs the "
     "membership page classes (BaseMemActivity, MemViewController)"),
    (r"^(metadata/|app/metadata/|types/mapper/|annotation/|collections/|classid/|ids/|symbols/)",
     "kotlin-reflect internals renamed by R8, with no confident mapping to the real names"),
    (r"^(app/imagesize/|app/transform|app/cache|http/cache/|image/fetch/)",
     "decompiled coil internals (its Size/Dimension copies, DiskLruCache, coil's -Utils class that Java source "
     "cannot name)"),
    (r"^json/serializer/", "written against fastjson 1.x internals that fastjson 2 lacks"),
    (r"^(com/lt/compose_views/|app/compose/pager/|scroll/|app/ui/refresh)",
     "decompiled ComposeViews/composables internals whose obfuscated members have no known real name"),
    (r"^(app/calendar2/|app/bazi/|app/factory/)",
     "a relocated copy of tyme4j's birth-chart code that nothing in the app uses; BranchRelation has no "
     "counterpart in the library"),
    (r"^calendar/component/.*Singletons\.java$",
     "decompiled Compose output calling functions whose JVM names hold a hyphen, which Java cannot call"),
    (r"^(app/filter/|app/gl/)",
     "GPU filters written against a modified copy of GPUImage (package gpufilter: an overridable renderer factory "
     "and image scaling, adjustBitmapNoVerticalMirror, the renderer's fields by obfuscated names) that the tree "
     "lacks; the real library (jp.co.cyberagent.android:gpuimage) keeps those members private or has none"),
    (r"^(com/dorvoza/pettranslator/cutout/|app/cutout/|app/shape/|app/sticker|app/overlay/|app/valrorel/|"
     r"app/touch/|app/geometry/|app/padding/|com/ralbenex/stickers/)",
     "the image editor's sticker stack, still waiting on a gap (the compiler's errors say which)"),
    (r"^com/dorvoza/pettranslator/treasure_chest/",
     "treasure chest parts still waiting on their gaps (VipGate, the video service, ChestTicket, the meme pages)"),
    (r"^com/dorvoza/pettranslator/(pet_translator|pet_quotes|pet_camera|calendar|diary|emoticons)/",
     "feature screens that call the membership gate (VipGate) or other files above"),
    (r"^app/enums/EnumEntriesList2\.kt$",
     "a Kotlin copy of the Java EnumEntriesList that is in the build (a class may stand once)"),
    (r".*", "does not compile yet: it names classes or members still missing or named otherwise, or stands on "
            "a file above (the compiler's errors say which once its line is taken out)"),
]


def main():
    files = [l.strip() for l in open(os.path.join(ROOT, "build-excludes.txt")) if l.strip() and not l.startswith("#")]
    groups = {}
    for f in sorted(files):
        for i, (pat, why) in enumerate(REASONS):
            if re.search(pat, f):
                groups.setdefault(i, []).append(f)
                break
    out = [f"{len(files)} first-commit files (of 1335) are outside the build, by reason:\n"]
    for i in sorted(groups):
        out.append(f"\n- {REASONS[i][1]} ({len(groups[i])}):\n  " + ", ".join(f"`{f}`" for f in groups[i]) + "\n")
    readme = os.path.join(ROOT, "README.md")
    text = open(readme).read()
    start, end = "<!-- excludes:start -->\n", "<!-- excludes:end -->\n"
    a, b = text.index(start) + len(start), text.index(end)
    open(readme, "w").write(text[:a] + "".join(out) + text[b:])


if __name__ == "__main__":
    main()
