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
     "it). AccountApi, LoginServices and PaymentApi call the v1 server through ServerAPI's ApiService.ThirdService, "
     "AccountService and UserService, which are empty: their ~25 endpoints (loginWithPsd, loginWithVerificationCode, "
     "loginWithAliOneKeyToken, loginWithMobileVerifyToken, loginWithThirdAuthorization, register, getMobile, "
     "thirdBindMobile, logout, resetHeadImage, resetName, resetPsd, updatePsd, updateBindPhone, getBindAccountStatus, "
     "getUserMemState, payOrder, payOrderByAliSub, getPayStatus, getMemberProductListByAll/ByShow/ContainAliSub, "
     "getOrderRecords(WithAliSub)...) take the token as an argument and have no path anywhere in the tree (the "
     "tree's paths are the v2 server's, with other parameters and models), so they could only be invented; "
     "AccountModuleManager stands on LoginServices and AccountApi and on an AccountModule type the tree lacks, and "
     "AccountManagerDispatcher on AccountModuleManager (it also calls 16 members that class lacks: sendSmsCode, "
     "unbind, refreshToken, loginBySms, bindPhoneWithCode...)"),
    (r"^(com/ralbenex/accountservices|account/|platform/|torvonia/|app/account|ui/compose/MyOrder)",
     "the accounts SDK's purchase and subscription pages still waiting on their gaps (the compiler's errors say "
     "which)"),
    (r"^(metadata/|app/metadata/|types/mapper/|annotation/|collections/|classid/|ids/|symbols/)",
     "kotlin-reflect internals renamed by R8 whose names cannot be matched to the real ones with confidence "
     "(StandardClassIds' package getters in ClassIdKt, whose made-up function names do not tell the packages, "
     "descriptors.x1_2 in Visible, whose members match both Visibility and DescriptorVisibility, builtins.h, "
     "types.i2_2, the km extensions i/o/c/h); the metadata/descriptors interfaces also stand on Declaration, "
     "Type2 and CompanionDescriptor, app/metadata on ClassInfo, FunctionInfo, PropertyInfo, TypeInfo, KmType "
     "and others, types/mapper on TypeMappings, and TagApi on ids.LoginApi, none of which the tree has"),
    (r"^(app/imagesize/|app/transform|app/cache|http/cache/|image/fetch/)",
     "decompiled coil internals (its Size/Dimension copies, DiskLruCache, coil's -Utils class that Java source "
     "cannot name)"),
    (r"^json/serializer/",
     "extends a PropertyFilter class (a Class constructor, apply(JSONSerializer, Object, Type, Object)) that no "
     "fastjson 1.x release has (1.1.41's PropertyFilter is an interface with apply(Object, String, Object)) and "
     "the tree lacks"),
    (r"^(com/lt/compose_views/|app/compose/pager/|scroll/|app/ui/refresh)",
     "decompiled ComposeViews/composables internals (libraries not served, no docs here) calling renamed members "
     "whose real names are unknown, so no stand-in can name them: the pager files call ComposePagerState's g() "
     "and m(int) and read an index from Size2, which has none; the refresh previews call the top content "
     "composable refresh_content.top.b on a RefreshScope; BaseScrollState calls composables core's "
     "ScrollAreaKt.P"),
    (r"^(app/calendar2/|app/bazi/|app/factory/)",
     "a relocated copy of tyme4j's eight-char code (EightChar, ChildLimit and its providers) that nothing in the "
     "app uses; it stands on relocated classes the tree lacks (StemBranch, Stem, Branch, CalendarYear, "
     "BranchRelation, BirthInput, BaziInput, a SolarTime whose getLunarTime().getFourPillars() gives this "
     "FourPillars and which ChartTime holds, a SolarDateTime with minutesFrom, getBranch and getLunarYear), and ComponentFactory and "
     "ResultMapper are implemented with type arguments they do not declare; the real tyme4j gives its own "
     "EightChar, so pointing the copy at it would change what it computes"),
    (r"^calendar/component/.*Singletons\.java$",
     "decompiled ComposableSingletons lambdas (of AddTaskInfoCardKt's SpecialTaskHelpContent and TaskInput's "
     "enter label; nothing uses them) calling library functions whose JVM names hold a hyphen (material3 "
     "Text-Nvy7gAk, Dp.constructor-impl, Color.getWhite-0d7_KjU, Updater.set-impl, padding-3ABfNKs), which Java "
     "cannot write; a @JvmName can rename only the tree's own functions (as AppColors.enterTextColor has) and no "
     "Kotlin function in the tree wraps these calls"),
    (r"^app/filter/GpuImageTransformView\.kt$",
     "a GPUImage written against a modified copy of the library: it swaps in MatrixRenderer through an "
     "overridable renderer factory (i(filter)) and renders bitmaps on that renderer (n); the real GPUImage "
     "(jp.co.cyberagent.android:gpuimage 2.1.0) builds its renderer privately in its constructor and renders "
     "bitmaps through a fresh GPUImageRenderer, so no library member takes a MatrixRenderer; nothing calls it"),
    (r"^(com/dorvoza/pettranslator/cutout/|app/cutout/|app/shape/|app/sticker|app/overlay/|app/valrorel/|"
     r"app/touch/|app/geometry/|app/padding/|com/ralbenex/stickers/)",
     "the image editor's sticker stack, still waiting on a gap (the compiler's errors say which)"),
    (r"^com/dorvoza/pettranslator/treasure_chest/meme/(ConstraintLayoutContent|PlacementLambda)\.kt$",
     "decompiled ConstraintLayout lambdas of the meme page: they use the library's internal classes "
     "(RawConstraintSet, CompositionSource, Measurer2, ConstraintLayoutBaseScope.containerObject), which no public "
     "member stands for, and call ClassificationRow and PagerContent, which stand nowhere; nothing calls them"),
    (r"^com/dorvoza/pettranslator/(calendar/component/(ConstraintPlacement|GuideTextConstraintContent|"
     r"PageIndexCollector|PagerSelectionCollector|SelectionCollector)|emoticons/ui/EmoticonItemContent)\.kt$",
     "decompiled leftovers that nothing calls: ConstraintLayout-compose internals (Measurer2, RawConstraintSet, "
     "CompositionSource), FlowCollector copies of CalenderKt's own collectors written against CalenderViewModel "
     "members it does not have (yearMonthOfPage, updateMonth, isSelectionDriven, isDateOnPage, CalendarData.date), "
     "and a Compose items lambda that calls a composable with an explicit Composer"),
    (r"^com/dorvoza/pettranslator/(pet_translator|pet_quotes|pet_camera|calendar|diary|emoticons)/",
     "feature screens that call the membership gate (VipGate) or other files above"),
    (r"^app/enums/(EnumEntriesList2|SerializedEnumEntries)\.kt$",
     "a decompiled copy of the stdlib's enum entries list and its serialization proxy: it implements the Java "
     "EnumEntriesList, which Kotlin reads as a mutable list, and calls the stdlib's internal "
     "AbstractList.checkElementIndex; the proxy rebuilds that list; nothing uses them"),
    (r"^app/(base/(AppCore|MainCore)|random/DefaultRandom|util5/Descriptor)\.java$",
     "empty decompiled facade classes whose bases (BaseCore, ValueWrapper, BaseRandom, FilesKt: the stdlib's "
     "multi-file parts) stand nowhere in the tree; nothing uses them"),
    (r"^app/(events/|recycler/listener/OnItemExpandListener)",
     "listeners of a type found nowhere (uh.Event, ExpandableItem; no known real name); nothing uses them"),
    (r"^coroutines/select/",
     "a decompiled copy of kotlinx-coroutines' select builder: its OnTimeout (TimeoutSelect) is private to the "
     "library and Duration.toDelayMillis's JVM name holds a hyphen, which Java cannot call"),
    (r"^zoom/ZoomStateKt\.java$",
     "a decompiled copy of ComposeViews' rememberZoomState: ZoomState (ComposeViews, not served) stands nowhere "
     "and nothing calls it"),
    (r"^dalrodex/",
     "a decompiled copy of compose-resources' plural rules: Rule, Region and RuleTables (the CLDR tables and the "
     "rule parser) stand nowhere and AsyncCache is internal to the library; nothing uses it"),
    (r"^navigation2/TreasureChestNavEntryProviderKt\.kt$",
     "the treasure chest's entry: it opens ToolPage1, which waits on the treasure chest parts above"),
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
