/*
 * A settings screen for the game. On creation it may load a banner ad, then colours the sound and
 * vibration buttons from the in-memory soundPref and vibPref flags. Each remaining method takes a
 * single View, the signature used by layout click handlers. The two toggles flip a boolean in the
 * "me" preferences file and update both the button background and the matching flag. The other
 * handlers pass work to other apps through intents (sharing, the store page, email, messaging) or
 * show dialogs built from inflated layouts with hard-coded text.
 */
package com.quarora.geussgame

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

/**
 * Holds no fields of its own. All shared state lives in the top-level soundPref, vibPref and
 * showAds values and in the "me" preferences file.
 */
class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)


        // The ad request is built on every creation, even when showAds is false and the request
        // goes unused.
        val adRequest = AdRequest.Builder().build()


        // The banner is only asked to load when showAds is true. Otherwise the AdView stays in the
        // layout but never gets a request.
        if(showAds) {
            findViewById<AdView>(R.id.settings_banner).loadAd(adRequest)

        }
        // The button colour comes from the in-memory flag, not from the preferences file. Any
        // value other than false, such as true, falls to the green-outlined style.
        if (soundPref == false) {
            findViewById<LinearLayout>(R.id.sound_btn).setBackgroundResource(R.drawable.x_rounded_8dp_grey)
        } else {
            findViewById<LinearLayout>(R.id.sound_btn).setBackgroundResource(R.drawable.x_rounded_8dp_green_strock_white)
        }
        // The vibration button follows the same rule, using vibPref: grey only for false,
        // green-outlined otherwise.
        if (vibPref == false) {
            findViewById<LinearLayout>(R.id.vibrate_btn).setBackgroundResource(R.drawable.x_rounded_8dp_grey)
        } else {
            findViewById<LinearLayout>(R.id.vibrate_btn).setBackgroundResource(R.drawable.x_rounded_8dp_green_strock_white)
        }

    }
    /**
     * Opens the how-to-play screen on top of this one, so pressing back returns here.
     */
    fun howToPlayClicked(view: View) {
        val intent = Intent(this,HowToPlayActivity::class.java)
        startActivity(intent)
    }
    /**
     * Toggles the stored "sound" value, then mirrors the new value into the pressed view's
     * background and into soundPref. The view passed in is the one restyled, so this should be
     * wired to the sound button itself.
     */
    fun soundPreferenceClicked(view: View) {
        val sharedPreferences = getSharedPreferences("me", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = sharedPreferences.edit()
        // A missing key reads as true, so the first press on a fresh install stores false. For
        // example, with no key stored, v is true, the first branch writes false and the button
        // turns grey.
        val v = sharedPreferences.getBoolean("sound", true)

        if (v) {
            editor.putBoolean("sound", false)
            // apply() writes asynchronously, so the in-memory soundPref set below is what the rest
            // of the screen sees right away.
            editor.apply()
            view.setBackgroundResource(R.drawable.x_rounded_8dp_grey)
            soundPref = false

        }
        else{
            editor.putBoolean("sound", true)
            editor.apply()
            view.setBackgroundResource(R.drawable.x_rounded_8dp_green_strock_white)
            soundPref = true

        }
    }
    /**
     * Works exactly like the sound toggle, but uses the "vibrate" key and vibPref. A missing key
     * also counts as on.
     */
    fun vibratePreferenceClicked(view: View) {
        val sharedPreferences = getSharedPreferences("me", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = sharedPreferences.edit()
        val v = sharedPreferences.getBoolean("vibrate", true)

        Log.e("rer", v.toString())

        if(v){
            editor.putBoolean("vibrate", false)
            editor.apply()
            view.setBackgroundResource(R.drawable.x_rounded_8dp_grey)
            vibPref = false

        }
        else{
            editor.putBoolean("vibrate", true)
            editor.apply()
            view.setBackgroundResource(R.drawable.x_rounded_8dp_green_strock_white)
            vibPref = true

        }

    }

    /**
     * Sends plain text through the system share sheet. The message ends with a store link built
     * from a hard-coded package id, not from getPackageName().
     */
    fun onShareClicked(view: View) {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(
                Intent.EXTRA_TEXT,
                "تحدى مزيد من الاصدقاء," +
                        "لا تجعل المرح ييتوقف عندك" + " : " + "https://play.google.com/store/apps/details?id=" + "com.quarora.geussgame"
        )
        sendIntent.type = "text/plain"
        // If no app can handle ACTION_SEND with text/plain, startActivity throws
        // ActivityNotFoundException, and that exception is not caught here.
        startActivity(sendIntent);
    }

    /**
     * First tries the market: scheme, which a store app handles. If no app resolves it, the catch
     * retries with the web URL for the same package.
     */
    fun onRateUsClicked(view: View) {
        val uri = Uri.parse("market://details?id=" + this.getPackageName())
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        // NO_HISTORY keeps the store screen out of the back stack once the user leaves it.
        // NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task instead of inside this one.
        goToMarket.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        )
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            // The web fallback is not wrapped in its own try, so a device with no browser would
            // still throw here.
            startActivity(
                    Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())
                    )
            )
        }
    }

    /**
     * Builds a contact dialog with three icons, each opening a different external app. The
     * listeners are attached after create() but before show(), and none of them dismisses the
     * dialog, so it stays open behind the launched app.
     */
    fun onContactUsClicked(view: View) {
        val dialogBuilder = AlertDialog.Builder(this, R.style.DialogAnimation)
        val inflater = this.layoutInflater
        // Inflating with a null parent is required here, because the dialog supplies its own
        // container through setView.
        val dialogView = inflater.inflate(R.layout.dialog_contact_us, null)
        dialogBuilder.setView(dialogView)
        val alertDialog = dialogBuilder.create()

        val ic_mail = dialogView.findViewById<ImageView>(R.id.contactUs)
        // The message/rfc822 type narrows the choice to mail-capable apps. Wrapping the intent in
        // a chooser makes a picker appear even if the user has set a default app.
        ic_mail.setOnClickListener {
            val email = Intent(Intent.ACTION_SEND)
            email.setType("message/rfc822")
            email.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail.example"))
            email.putExtra(Intent.EXTRA_SUBJECT, "")
            email.putExtra(Intent.EXTRA_TEXT, "")

            // With no matching app, the exception is swallowed, so the tap does nothing visible.
            try {
                startActivity(Intent.createChooser(email, " "))
            } catch (ex: ActivityNotFoundException) {
                // no email app installed; nothing to do
            }
        }

        // This icon builds the same kind of email as the first one, but with a different recipient
        // and a fixed subject tag, so incoming messages can be told apart.
        val ic_mail_me = dialogView.findViewById<ImageView>(R.id.contactMe_mail)
        ic_mail_me.setOnClickListener {
            val email = Intent(Intent.ACTION_SEND)
            email.setType("message/rfc822")
            email.putExtra(Intent.EXTRA_EMAIL, arrayOf("developer@mail.example"))
            email.putExtra(Intent.EXTRA_SUBJECT, "[Contact]")
            email.putExtra(Intent.EXTRA_TEXT, "")

            try {
                startActivity(Intent.createChooser(email, " "))
            } catch (ex: ActivityNotFoundException) {
                // no email app installed; nothing to do
            }
        }

        // An smsto: URI with ACTION_SENDTO opens a chat with the given number. Because setPackage
        // limits the intent to one app, its absence makes startActivity throw.
        val ic_whats_me = dialogView.findViewById<ImageView>(R.id.contactMe_whats)
        ic_whats_me.setOnClickListener {
            try {
                val number = "15550100000"
                val sendIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$number"))
                // setPackage restricts the intent to that one package. If it is missing, the catch
                // below shows the install hint.
                sendIntent.setPackage("com.whatsapp")
                startActivity(sendIntent)

            } catch (e: Exception) {
                Toast.makeText(this, "تأكد من تثبيت تطبيق الواتس", Toast.LENGTH_SHORT).show()
            }
        }
        alertDialog.show()
    }

    /**
     * Reuses the shared policies layout and fills only the body text. The title keeps whatever
     * default the layout defines, unlike the terms dialog below.
     */
    fun onPrivacyClicked(view: View) {
        val dialogBuilder = AlertDialog.Builder(this, R.style.DialogAnimation)
        val inflater = this.layoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_policies, null)
        dialogBuilder.setView(dialogView)
        val alertDialog = dialogBuilder.create()


        // The whole policy is one inline string, so changing it means editing this literal. It is
        // not a string resource and does not follow the device locale.
        val txt_body = dialogView.findViewById<TextView>(R.id.policies_txt)

        txt_body.text = "الخصوصية وبيان سري\u0651ة المعلومات\nنقدر مخاوفكم واهتمامكم بشأن خصوصية بياناتكم على شبكة الإنترنت.\nلقد تم إعداد هذه السياسة لمساعدتكم في تفهم طبيعة البيانات التي نقوم بتجميعها منكم عند زيارتكم لموقعنا على شبكة الانترنت وكيفية تعاملنا مع هذه البيانات الشخصية.\n\nالتصفح\nلم نقم بتصميم هذا الموقع من أجل تجميع بياناتك الشخصية من جهاز الكمبيوتر الخاص بك أثناء تصفحك لهذا الموقع, وإنما سيتم فقط استخدام البيانات المقدمة من قبلك بمعرفتك ومحض إرادتك.\n\nعنوان بروتوكول شبكة الإنترنت (IP)\n\u00a0 في أي وقت تزور فيه اي موقع انترنت بما فيها هذا الموقع , سيقوم السيرفر المضيف بتسجيل عنوان بروتوكول شبكة الإنترنت \u00a0 (IP) الخاص بك , تاريخ ووقت الزيارة ونوع متصفح الإنترنت الذي تستخدمه والعنوان URL الخاص بأي موقع من مواقع الإنترنت التي تقوم بإحالتك إلى الى هذا الموقع على الشبكة.\n\nعمليات المسح على الشبكة\nإن عمليات المسح التي نقوم بها مباشرة على الشبكة تمكننا من تجميع بيانات محددة مثل البيانات المطلوبة منك بخصوص نظرتك وشعورك تجاه موقعنا.تعتبر ردودك ذات أهمية قصوى , ومحل تقديرنا حيث أنها تمكننا من تحسين مستوى موقعنا, ولك كامل الحرية والإختيار في تقديم البيانات المتعلقة بإسمك والبيانات الأخرى.\n\nالروابط بالمواقع الأخرى على شبكة الإنترنت\nقد يشتمل موقعنا على روابط بالمواقع الأخرى على شبكة الإنترنت. او علانات من مواقع اخرى مثل\u00a0Google AdSense\u00a0ولا نعتبر مسئولين عن أساليب تجميع البيانات من قبل تلك المواقع, يمكنك الاطلاع على سياسات السرية والمحتويات الخاصة بتلك المواقع التي يتم الدخول إليها من خلال أي رابط ضمن هذا الموقع.\n\nنحن قد نستعين بشركات إعلان لأطراف ثالثة لعرض الإعلانات عندما تزور موقعنا على الويب. يحق لهذه الشركات أن تستخدم معلومات حول زياراتك لهذا الموقع ولمواقع الويب الأخرى (باستثناء الاسم أو العنوان أو عنوان البريد الإلكتروني أو رقم الهاتف)، وذلك من أجل تقديم إعلانات حول البضائع والخدمات التي تهمك. إذا كنت ترغب في مزيد من المعلومات حول هذا الأمر وكذلك إذا كنت تريد معرفة الاختيارات المتاحة لك لمنع استخدام هذه المعلومات من قِبل هذه الشركات ،\u00a0فالرجاء النقر هنا.\n\nإفشاء المعلومات\nسنحافظ في كافة الأوقات على خصوصية وسرية كافة البيانات الشخصية التي نتحصل عليها. ولن يتم إفشاء هذه المعلومات إلا إذا كان ذلك مطلوباً بموجب أي قانون أو عندما نعتقد بحسن نية أن مثل هذا الإجراء سيكون مطلوباً أو مرغوباً فيه للتمشي مع القانون , أو للدفاع عن أو حماية حقوق الملكية الخاصة بهذا الموقع أو الجهات المستفيدة منه.\n\nالبيانات اللازمة لتنفيذ المعاملات المطلوبة من قبلك\nعندما نحتاج إلى أية بيانات خاصة بك , فإننا سنطلب منك تقديمها بمحض إرادتك. حيث ستساعدنا هذه المعلومات في الاتصال بك وتنفيذ طلباتك حيثما كان ذلك ممكنناً. لن يتم اطلاقاً بيع البيانات المقدمة من قبلك إلى أي طرف ثالث بغرض تسويقها لمصلحته الخاصة دون الحصول على موافقتك المسبقة والمكتوبة ما لم يتم ذلك على أساس أنها ضمن بيانات جماعية تستخدم للأغراض الإحصائية والأبحاث دون اشتمالها على أية بيانات من الممكن استخدامها للتعريف بك.\n\nعند الاتصال بنا\nسيتم التعامل مع كافة البيانات المقدمة من قبلك على أساس أنها سرية . تتطلب النماذج التي يتم تقديمها مباشرة على الشبكة تقديم البيانات التي ستساعدنا في تحسين موقعنا.سيتم استخدام البيانات التي يتم تقديمها من قبلك في الرد على كافة استفساراتك , ملاحظاتك , أو طلباتك من قبل هذا الموقع أو أيا من المواقع التابعة له .\n\nإفشاء المعلومات لأي طرف ثالث\nلن نقوم ببيع , المتاجرة , تأجير , أو إفشاء أية معلومات لمصلحة أي طرف ثالث خارج هذا الموقع, أو المواقع التابعة له.وسيتم الكشف عن المعلومات فقط في حالة صدور أمر بذلك من قبل أي سلطة قضائية أو تنظيمية.\n\nالتعديلات على سياسة سرية وخصوصية المعلومات\nنحتفظ بالحق في تعديل بنود وشروط سياسة سرية وخصوصية المعلومات إن لزم الأمر ومتى كان ذلك ملائماً. سيتم تنفيذ التعديلات هنا او على صفحة\u00a0سياسة الخصوصية\u00a0الرئيسية وسيتم بصفة مستمرة إخطارك بالبيانات التي حصلنا عليها , وكيف سنستخدمها والجهة التي سنقوم بتزويدها بهذه البيانات.\n\nالاتصال بنا\nيمكنكم الاتصال بنا عند الحاجة من خلال الضغط على رابط اتصل بنا المتوفر في روابط موقعنا او الارسال الى بريدنا الالكتروني info على اسم النطاق اعلاه\n\nاخيرا\nإن مخاوفك واهتمامك بشأن سرية وخصوصية البيانات تعتبر مسألة في غاية الأهمية بالنسبة لنا. نحن نأمل أن يتم تحقيق ذلك من خلال هذه السياسة."

        alertDialog.show()
    }

    /**
     * Uses the same dialog_policies layout as the privacy dialog, but overrides both the title and
     * the body with the terms text.
     */
    fun onTermsOfUseClicked(view: View) {
        val dialogBuilder = AlertDialog.Builder(this, R.style.DialogAnimation)
        val inflater = this.layoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_policies, null)
        dialogBuilder.setView(dialogView)
        val alertDialog = dialogBuilder.create()


        val txt_title = dialogView.findViewById<TextView>(R.id.policies_title)
        // The title literal starts with a space, which shows up as leading whitespace in the
        // TextView.
        txt_title.text = " شروط الاستخدام"

        val txt_body =dialogView.findViewById<TextView>(R.id.policies_txt)
        // The terms are joined from separate literals, one per paragraph, each ending in a newline
        // so the dialog shows one clause per line.
        txt_body.text = "تطبيق قولها بس لاتقولها\n" +
                "مرحبا بك فى\u00a0تطبيق قولها بس لاتقولها ، أذا كنت مازلت تتصفح تطبيقنا فهذا يعنى موافقتك الضمنية على الأمتثال لشروط أستخدام الموقع وايضا لسياسه الخصوصية التى تحكم تطبيق قولها بس لاتقولها .\n" +
                "أستخدام تطبيق قولها بس لاتقولها \u00a0يخضع لشروط الاستخدام التالية :\n" +
                "\n" +
                "– يحق لإدارة الموقع كشف اي معلومات عن هوية ورقم اي بي IP صاحب التعليق للسلطات السعودية.\n" +
                "– محتويات صفحات هذا الموقع لمعلوماتك العامة وأستخدامها فقط . لأنه يخضع للتغيير دون إشعار من أدارة الموقع بذلك.\n" +
                "– يحتوى التطبيق على مواد ومعلومات من حق الجميع الاطلاع عليها والاستفاده منها لكن ليس من حق إى طرف تحميل أدارة التطبيق أدنى مسئوليه عن أى مواد او معلومات غير دقيقه موجوده على صفحات التطبيق.\n" +
                "– أستخدامك لأي مواد او معلومات متاحة على صفحات التطبيق يكون على مسؤليتك الشخصيه المحضة دون أدنى تدخل من إدارة التطبيق بذلك التصرف فهو يكون على عاتقك وحدك.\n" +
                "– يحتوى تطبيقنا على مواد مملوكة ومرخصة خصيصا لإدارة التطبيق ، فلا يجوز الاعتداء عليها بالاقتباس او النقل او التقليد ، وهذة المواد على سبيل المثال لا الحصر ، تصميم التطبيق والقوالب المستخدمه فيه وشعار التطبيق.\n" +
                "لابد ان ننوه ان الأستخدام الخاطئ او التعدى على حقوق الملكية الفكرية وحقوق الطبع والنشر للموقع من المستخدمين سيئى النيه قد يعرضهم للمسائله القانونيه.\n" +
                "– أستخدامك لهذا التطبيق بطريقة تتعارض مع شروط الأستخدام لدينا تخضع عند النزاع لقوانين محاكم المملكة العربية السعوديه.\n" +
                "– يجوز لك إنشاء روابط خارجية تؤدى الى موقعنا دون أخذ الأذن من إدارة التطبيق بذلك."

        // The dialog has no buttons, so the user closes it through the dialog's default cancel
        // behaviour, such as back or a tap outside.
        alertDialog.show()
    }

}
