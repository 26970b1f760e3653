-- The bundled database. The build makes assets/databases/app.db from this script:
--   sqlite3 target/assets/databases/app.db < src/main/sql/app.sql
-- Table and column names are the ones DatabaseIO and KEYConstants use. Translation columns are
-- named by language code (en plus every code the language dialog stores, and tw); NULL means
-- no translation. favorite is the text '0' or '1'.

BEGIN TRANSACTION;

-- Conversations (menu 1) and their lines. audio is a file name under the lessons media URL;
-- a line's audio is a clip in assets audio/sentences/.
CREATE TABLE Conversation (
    id INTEGER PRIMARY KEY,
    en TEXT NOT NULL,
    audio TEXT,
    favorite TEXT NOT NULL DEFAULT '0',
    ar TEXT, bn TEXT, de TEXT, es TEXT, fr TEXT, hi TEXT, bi TEXT, ja TEXT,
    ko TEXT, pt TEXT, ru TEXT, th TEXT, vi TEXT, cn TEXT, tw TEXT
);

INSERT INTO Conversation (id, en, audio, ar, bn, de, es, fr, hi, bi, ja, ko, pt, ru, th, vi, cn, tw) VALUES
(1, 'Greetings', 'greetings.mp3',
 'التحيات', 'সম্ভাষণ', 'Begrüßungen', 'Saludos', 'Salutations', 'अभिवादन', 'Salam',
 'あいさつ', '인사', 'Cumprimentos', 'Приветствия', 'การทักทาย', 'Chào hỏi', '问候', '問候'),
(2, 'At the restaurant', 'restaurant.mp3',
 'في المطعم', 'রেস্তোরাঁয়', 'Im Restaurant', 'En el restaurante', 'Au restaurant', 'रेस्टोरेंट में', 'Di restoran',
 'レストランで', '식당에서', 'No restaurante', 'В ресторане', 'ที่ร้านอาหาร', 'Ở nhà hàng', '在餐厅', '在餐廳'),
(3, 'Asking for directions', 'directions.mp3',
 'السؤال عن الطريق', 'পথ জিজ্ঞাসা করা', 'Nach dem Weg fragen', 'Preguntar el camino', 'Demander son chemin', 'रास्ता पूछना', 'Menanyakan arah',
 '道をたずねる', '길 묻기', 'Pedir informações', 'Как спросить дорогу', 'การถามทาง', 'Hỏi đường', '问路', '問路');

CREATE TABLE ConversationDetail (
    id INTEGER PRIMARY KEY,
    catID INTEGER NOT NULL,
    person TEXT NOT NULL,
    en TEXT NOT NULL,
    audio TEXT,
    ar TEXT, bn TEXT, de TEXT, es TEXT, fr TEXT, hi TEXT, bi TEXT, ja TEXT,
    ko TEXT, pt TEXT, ru TEXT, th TEXT, vi TEXT, cn TEXT, tw TEXT
);

INSERT INTO ConversationDetail (id, catID, person, en, audio, ar, bn, de, es, fr, hi, bi, ja, ko, pt, ru, th, vi, cn, tw) VALUES
(1, 1, 'Anna', 'Hi Tom! How are you?', 'greetings_1.wav',
 'مرحبًا يا توم! كيف حالك؟', 'হাই টম! তুমি কেমন আছ?', 'Hallo Tom! Wie geht es dir?', '¡Hola, Tom! ¿Cómo estás?',
 'Salut Tom ! Comment vas-tu ?', 'नमस्ते टॉम! तुम कैसे हो?', 'Hai Tom! Apa kabar?', 'やあ、トム！元気？',
 '안녕, 톰! 잘 지내?', 'Oi, Tom! Como você está?', 'Привет, Том! Как дела?', 'สวัสดี ทอม! สบายดีไหม',
 'Chào Tom! Bạn khỏe không?', '你好，汤姆！你好吗？', '你好，湯姆！你好嗎？'),
(2, 1, 'Tom', 'I''m fine, thanks. And you?', 'greetings_2.wav',
 'أنا بخير، شكرًا. وأنتِ؟', 'আমি ভালো আছি, ধন্যবাদ। তুমি?', 'Mir geht es gut, danke. Und dir?', 'Estoy bien, gracias. ¿Y tú?',
 'Je vais bien, merci. Et toi ?', 'मैं ठीक हूँ, धन्यवाद। और तुम?', 'Saya baik, terima kasih. Kamu?', '元気だよ、ありがとう。君は？',
 '잘 지내, 고마워. 너는?', 'Estou bem, obrigado. E você?', 'Хорошо, спасибо. А ты?', 'สบายดี ขอบคุณ แล้วคุณล่ะ',
 'Mình khỏe, cảm ơn. Còn bạn?', '我很好，谢谢。你呢？', '我很好，謝謝。你呢？'),
(3, 1, 'Anna', 'Pretty good. It''s nice to see you again.', 'greetings_3.wav',
 'بخير جدًا. سعيدة برؤيتك مرة أخرى.', 'বেশ ভালো। তোমাকে আবার দেখে ভালো লাগল।', 'Ganz gut. Schön, dich wiederzusehen.', 'Bastante bien. Me alegra verte de nuevo.',
 'Plutôt bien. Ça fait plaisir de te revoir.', 'काफ़ी अच्छी। तुमसे फिर मिलकर अच्छा लगा।', 'Cukup baik. Senang bertemu denganmu lagi.', 'まあまあ元気よ。また会えてうれしい。',
 '꽤 잘 지내. 다시 만나서 반가워.', 'Muito bem. Que bom te ver de novo.', 'Неплохо. Рада снова тебя видеть.', 'ค่อนข้างดี ดีใจที่ได้เจอคุณอีกครั้ง',
 'Khá tốt. Rất vui được gặp lại bạn.', '挺好的。很高兴再次见到你。', '挺好的。很高興再次見到你。'),
(4, 1, 'Tom', 'Nice to see you too. Have a good day!', 'greetings_4.wav',
 'وأنا أيضًا سعيد برؤيتك. أتمنى لكِ يومًا سعيدًا!', 'তোমাকেও দেখে ভালো লাগল। দিনটা ভালো কাটুক!', 'Ich freue mich auch. Einen schönen Tag noch!', 'Igualmente. ¡Que tengas un buen día!',
 'Moi aussi. Bonne journée !', 'मुझे भी। तुम्हारा दिन अच्छा हो!', 'Senang bertemu denganmu juga. Semoga harimu menyenangkan!', '僕もうれしいよ。よい一日を！',
 '나도 반가워. 좋은 하루 보내!', 'Também é bom te ver. Tenha um bom dia!', 'Я тоже рад. Хорошего дня!', 'ผมก็ดีใจที่ได้เจอคุณเหมือนกัน ขอให้มีวันที่ดีนะ',
 'Mình cũng vậy. Chúc bạn một ngày tốt lành!', '我也很高兴见到你。祝你今天愉快！', '我也很高興見到你。祝你今天愉快！'),
(5, 1, 'Anna', 'Thanks, you too. See you later!', 'greetings_5.wav',
 'شكرًا، وأنت أيضًا. أراك لاحقًا!', 'ধন্যবাদ, তোমারও। পরে দেখা হবে!', 'Danke, dir auch. Bis später!', 'Gracias, igualmente. ¡Hasta luego!',
 'Merci, toi aussi. À plus tard !', 'धन्यवाद, तुम्हारा भी। फिर मिलेंगे!', 'Terima kasih, kamu juga. Sampai nanti!', 'ありがとう、あなたもね。またね！',
 '고마워, 너도. 나중에 봐!', 'Obrigada, para você também. Até mais!', 'Спасибо, и тебе. Увидимся!', 'ขอบคุณ คุณก็เช่นกัน แล้วเจอกันนะ',
 'Cảm ơn, bạn cũng vậy. Hẹn gặp lại!', '谢谢，你也是。回头见！', '謝謝，你也是。回頭見！'),
(6, 2, 'Mark', 'Good evening. Are you ready to order?', 'restaurant_1.wav',
 'مساء الخير. هل أنتِ مستعدة للطلب؟', 'শুভ সন্ধ্যা। আপনি কি অর্ডার করতে প্রস্তুত?', 'Guten Abend. Möchten Sie schon bestellen?', 'Buenas noches. ¿Está lista para pedir?',
 'Bonsoir. Vous avez choisi ?', 'शुभ संध्या। क्या आप ऑर्डर करने के लिए तैयार हैं?', 'Selamat malam. Apakah Anda siap memesan?', 'こんばんは。ご注文はお決まりですか？',
 '안녕하세요. 주문하시겠어요?', 'Boa noite. Está pronta para pedir?', 'Добрый вечер. Вы готовы сделать заказ?', 'สวัสดีตอนเย็นครับ พร้อมสั่งอาหารหรือยังครับ',
 'Chào buổi tối. Chị đã sẵn sàng gọi món chưa?', '晚上好。您准备好点菜了吗？', '晚上好。您準備好點餐了嗎？'),
(7, 2, 'Lisa', 'Yes, I''d like the chicken salad, please.', 'restaurant_2.wav',
 'نعم، أريد سلطة الدجاج من فضلك.', 'হ্যাঁ, আমি চিকেন সালাদ নেব।', 'Ja, ich hätte gern den Hähnchensalat, bitte.', 'Sí, quisiera la ensalada de pollo, por favor.',
 'Oui, je voudrais la salade au poulet, s''il vous plaît.', 'हाँ, कृपया मुझे चिकन सलाद दीजिए।', 'Ya, saya pesan salad ayam.', 'はい、チキンサラダをお願いします。',
 '네, 치킨 샐러드로 주세요.', 'Sim, eu quero a salada de frango, por favor.', 'Да, мне, пожалуйста, салат с курицей.', 'ค่ะ ขอสลัดไก่ค่ะ',
 'Vâng, cho tôi món salad gà.', '是的，我要鸡肉沙拉，谢谢。', '是的，我要雞肉沙拉，謝謝。'),
(8, 2, 'Mark', 'Would you like something to drink?', 'restaurant_3.wav',
 'هل تريدين شيئًا تشربينه؟', 'আপনি কি কিছু পান করবেন?', 'Möchten Sie etwas trinken?', '¿Quiere algo de beber?',
 'Voulez-vous quelque chose à boire ?', 'क्या आप कुछ पीना चाहेंगी?', 'Apakah Anda mau minum sesuatu?', 'お飲み物はいかがですか？',
 '음료는 뭘로 하시겠어요?', 'Gostaria de algo para beber?', 'Хотите что-нибудь выпить?', 'รับเครื่องดื่มอะไรดีครับ',
 'Chị có muốn uống gì không?', '您想喝点什么吗？', '您想喝點什麼嗎？'),
(9, 2, 'Lisa', 'Just a glass of water, please.', 'restaurant_4.wav',
 'كوب ماء فقط من فضلك.', 'শুধু এক গ্লাস পানি, দয়া করে।', 'Nur ein Glas Wasser, bitte.', 'Solo un vaso de agua, por favor.',
 'Juste un verre d''eau, s''il vous plaît.', 'बस एक गिलास पानी, कृपया।', 'Segelas air putih saja.', 'お水を一杯だけください。',
 '물 한 잔만 주세요.', 'Só um copo de água, por favor.', 'Только стакан воды, пожалуйста.', 'ขอน้ำเปล่าแก้วเดียวค่ะ',
 'Chỉ một ly nước thôi.', '一杯水就好，谢谢。', '一杯水就好，謝謝。'),
(10, 2, 'Mark', 'Sure. I''ll be right back.', 'restaurant_5.wav',
 'حسنًا. سأعود حالًا.', 'অবশ্যই। আমি এখনই আসছি।', 'Gern. Ich bin gleich zurück.', 'Claro. Enseguida vuelvo.',
 'Bien sûr. Je reviens tout de suite.', 'ज़रूर। मैं अभी आता हूँ।', 'Baik. Saya segera kembali.', 'かしこまりました。すぐにお持ちします。',
 '알겠습니다. 곧 가져다 드릴게요.', 'Claro. Já volto.', 'Конечно. Сейчас вернусь.', 'ได้ครับ เดี๋ยวกลับมานะครับ',
 'Vâng. Tôi quay lại ngay.', '好的，我马上回来。', '好的，我馬上回來。'),
(11, 2, 'Lisa', 'Thank you.', 'restaurant_6.wav',
 'شكرًا لك.', 'ধন্যবাদ।', 'Danke schön.', 'Gracias.',
 'Merci.', 'धन्यवाद।', 'Terima kasih.', 'ありがとうございます。',
 '감사합니다.', 'Obrigada.', 'Спасибо.', 'ขอบคุณค่ะ',
 'Cảm ơn anh.', '谢谢。', '謝謝。'),
(12, 3, 'Sam', 'Excuse me, where is the train station?', 'directions_1.wav',
 'عفوًا، أين محطة القطار؟', 'মাফ করবেন, রেলস্টেশন কোথায়?', 'Entschuldigung, wo ist der Bahnhof?', 'Disculpe, ¿dónde está la estación de tren?',
 'Excusez-moi, où est la gare ?', 'माफ़ कीजिए, रेलवे स्टेशन कहाँ है?', 'Permisi, di mana stasiun kereta?', 'すみません、駅はどこですか？',
 '실례합니다, 기차역이 어디예요?', 'Com licença, onde fica a estação de trem?', 'Извините, где вокзал?', 'ขอโทษครับ สถานีรถไฟอยู่ที่ไหนครับ',
 'Xin lỗi, ga tàu ở đâu ạ?', '打扰一下，火车站在哪里？', '不好意思，火車站在哪裡？'),
(13, 3, 'Maria', 'Go straight ahead and turn left at the bank.', 'directions_2.wav',
 'امشِ إلى الأمام مباشرة ثم انعطف يسارًا عند البنك.', 'সোজা যান, তারপর ব্যাংকের কাছে বাঁয়ে ঘুরুন।', 'Gehen Sie geradeaus und biegen Sie an der Bank links ab.', 'Siga todo recto y gire a la izquierda en el banco.',
 'Allez tout droit et tournez à gauche à la banque.', 'सीधे जाइए और बैंक पर बाएँ मुड़िए।', 'Jalan lurus saja, lalu belok kiri di bank.', 'まっすぐ行って、銀行のところを左に曲がってください。',
 '쭉 가다가 은행에서 왼쪽으로 도세요.', 'Siga em frente e vire à esquerda no banco.', 'Идите прямо и у банка поверните налево.', 'เดินตรงไปแล้วเลี้ยวซ้ายที่ธนาคารค่ะ',
 'Đi thẳng rồi rẽ trái ở ngân hàng.', '一直往前走，到银行左转。', '一直往前走，到銀行左轉。'),
(14, 3, 'Sam', 'Is it far from here?', 'directions_3.wav',
 'هل هي بعيدة من هنا؟', 'এখান থেকে কি অনেক দূর?', 'Ist es weit von hier?', '¿Está lejos de aquí?',
 'C''est loin d''ici ?', 'क्या यह यहाँ से दूर है?', 'Apakah jauh dari sini?', 'ここから遠いですか？',
 '여기서 먼가요?', 'É longe daqui?', 'Это далеко отсюда?', 'ไกลจากที่นี่ไหมครับ',
 'Có xa đây không ạ?', '离这儿远吗？', '離這裡遠嗎？'),
(15, 3, 'Maria', 'No, it''s about five minutes on foot.', 'directions_4.wav',
 'لا، حوالي خمس دقائق سيرًا على الأقدام.', 'না, হেঁটে প্রায় পাঁচ মিনিট।', 'Nein, etwa fünf Minuten zu Fuß.', 'No, está a unos cinco minutos a pie.',
 'Non, c''est à environ cinq minutes à pied.', 'नहीं, पैदल लगभग पाँच मिनट है।', 'Tidak, sekitar lima menit jalan kaki.', 'いいえ、歩いて五分くらいです。',
 '아니요, 걸어서 5분 정도예요.', 'Não, fica a uns cinco minutos a pé.', 'Нет, минут пять пешком.', 'ไม่ไกลค่ะ เดินประมาณห้านาที',
 'Không, đi bộ khoảng năm phút.', '不远，走路大约五分钟。', '不遠，走路大約五分鐘。'),
(16, 3, 'Sam', 'Thank you very much!', 'directions_5.wav',
 'شكرًا جزيلًا!', 'অনেক ধন্যবাদ!', 'Vielen Dank!', '¡Muchas gracias!',
 'Merci beaucoup !', 'बहुत-बहुत धन्यवाद!', 'Terima kasih banyak!', 'どうもありがとうございます！',
 '정말 감사합니다!', 'Muito obrigado!', 'Большое спасибо!', 'ขอบคุณมากครับ',
 'Cảm ơn rất nhiều!', '非常感谢！', '非常感謝！');

-- Listening lessons (menu 2-4 read level 1-3). audio is a file name under the listening media
-- URL; content is the transcript page.
CREATE TABLE Listening (
    id INTEGER PRIMARY KEY,
    level INTEGER NOT NULL,
    title TEXT NOT NULL,
    audio TEXT,
    content TEXT,
    favorite TEXT NOT NULL DEFAULT '0'
);

INSERT INTO Listening (id, level, title, audio, content) VALUES
(1, 1, 'My Morning Routine', 'morning_routine.mp3',
 '<h3>My Morning Routine</h3><p>I wake up at seven o''clock. I drink a cup of <b>coffee</b> and eat some toast.</p><p>Then I take a shower and walk to work.</p>'),
(2, 1, 'At the Supermarket', 'supermarket.mp3',
 '<h3>At the Supermarket</h3><p>On Saturday I go to the supermarket. I buy <b>apples</b>, milk and bread.</p><p>I pay at the checkout and carry my bags home.</p>'),
(3, 2, 'A Weekend Trip', 'weekend_trip.mp3',
 '<h3>A Weekend Trip</h3><p>Last weekend my sister and I took the train to the <b>seaside</b>.</p><p>The weather was sunny, so we walked on the beach and ate fish and chips.</p>'),
(4, 2, 'Learning to Cook', 'learning_to_cook.mp3',
 '<h3>Learning to Cook</h3><p>This year I decided to learn to <b>cook</b>. At first I burned everything.</p><p>Now I can make soup, pasta and a simple cake.</p>'),
(5, 3, 'Working from Home', 'working_from_home.mp3',
 '<h3>Working from Home</h3><p>Many people now work from home for part of the week. It saves time on the <b>commute</b>.</p><p>However, some people miss talking to their colleagues, so they set clear hours and take regular breaks.</p>'),
(6, 3, 'The Benefits of Reading', 'benefits_of_reading.mp3',
 '<h3>The Benefits of Reading</h3><p>Reading every day improves your <b>vocabulary</b> and your concentration.</p><p>Even fifteen minutes before bed can help you relax and sleep better.</p>');

-- Common phrases (menu 7) and words (menu 8) share the categories; catID is the category id.
CREATE TABLE MostCategories (
    id INTEGER PRIMARY KEY,
    en TEXT NOT NULL,
    ar TEXT, bn TEXT, de TEXT, es TEXT, fr TEXT, hi TEXT, bi TEXT, ja TEXT,
    ko TEXT, pt TEXT, ru TEXT, th TEXT, vi TEXT, cn TEXT, tw TEXT
);

INSERT INTO MostCategories (id, en, ar, bn, de, es, fr, hi, bi, ja, ko, pt, ru, th, vi, cn, tw) VALUES
(1, 'Everyday life', 'الحياة اليومية', 'দৈনন্দিন জীবন', 'Alltag', 'La vida diaria', 'La vie quotidienne', 'रोज़मर्रा की ज़िंदगी', 'Kehidupan sehari-hari',
 '日常生活', '일상생활', 'Dia a dia', 'Повседневная жизнь', 'ชีวิตประจำวัน', 'Cuộc sống hằng ngày', '日常生活', '日常生活'),
(2, 'Travel', 'السفر', 'ভ্রমণ', 'Reisen', 'Viajes', 'Voyages', 'यात्रा', 'Perjalanan',
 '旅行', '여행', 'Viagem', 'Путешествия', 'การเดินทาง', 'Du lịch', '旅行', '旅行'),
(3, 'Food and drink', 'الطعام والشراب', 'খাবার ও পানীয়', 'Essen und Trinken', 'Comida y bebida', 'Nourriture et boissons', 'खाना-पीना', 'Makanan dan minuman',
 '食べ物と飲み物', '음식과 음료', 'Comida e bebida', 'Еда и напитки', 'อาหารและเครื่องดื่ม', 'Đồ ăn và thức uống', '饮食', '飲食');

CREATE TABLE MostPhrases (
    id INTEGER PRIMARY KEY,
    catID INTEGER NOT NULL,
    en TEXT NOT NULL,
    audio TEXT,
    favorite TEXT NOT NULL DEFAULT '0',
    ar TEXT, bn TEXT, de TEXT, es TEXT, fr TEXT, hi TEXT, bi TEXT, ja TEXT,
    ko TEXT, pt TEXT, ru TEXT, th TEXT, vi TEXT, cn TEXT, tw TEXT
);

INSERT INTO MostPhrases (id, catID, en, audio, ar, bn, de, es, fr, hi, bi, ja, ko, pt, ru, th, vi, cn, tw) VALUES
(1, 1, 'Nice to meet you.', 'nice_to_meet_you.mp3',
 'تشرفت بمعرفتك.', 'আপনার সাথে পরিচিত হয়ে ভালো লাগল।', 'Freut mich, Sie kennenzulernen.', 'Mucho gusto.', 'Enchanté.', 'आपसे मिलकर खुशी हुई।', 'Senang berkenalan dengan Anda.',
 'はじめまして。', '만나서 반갑습니다.', 'Prazer em conhecê-lo.', 'Приятно познакомиться.', 'ยินดีที่ได้รู้จัก', 'Rất vui được gặp bạn.', '很高兴认识你。', '很高興認識你。'),
(2, 1, 'What time is it?', 'what_time_is_it.mp3',
 'كم الساعة؟', 'কয়টা বাজে?', 'Wie spät ist es?', '¿Qué hora es?', 'Quelle heure est-il ?', 'कितने बजे हैं?', 'Jam berapa sekarang?',
 '今何時ですか？', '지금 몇 시예요?', 'Que horas são?', 'Который час?', 'กี่โมงแล้ว', 'Mấy giờ rồi?', '现在几点？', '現在幾點？'),
(3, 2, 'Where is the bathroom?', 'where_is_the_bathroom.mp3',
 'أين الحمام؟', 'বাথরুম কোথায়?', 'Wo ist die Toilette?', '¿Dónde está el baño?', 'Où sont les toilettes ?', 'बाथरूम कहाँ है?', 'Di mana kamar kecil?',
 'トイレはどこですか？', '화장실이 어디예요?', 'Onde fica o banheiro?', 'Где туалет?', 'ห้องน้ำอยู่ที่ไหน', 'Nhà vệ sinh ở đâu?', '洗手间在哪里？', '洗手間在哪裡？'),
(4, 2, 'How much is a ticket?', 'how_much_is_a_ticket.mp3',
 'كم سعر التذكرة؟', 'একটা টিকিটের দাম কত?', 'Wie viel kostet eine Fahrkarte?', '¿Cuánto cuesta un billete?', 'Combien coûte un billet ?', 'एक टिकट कितने का है?', 'Berapa harga tiketnya?',
 'チケットはいくらですか？', '표 한 장에 얼마예요?', 'Quanto custa uma passagem?', 'Сколько стоит билет?', 'ตั๋วราคาเท่าไร', 'Một vé bao nhiêu tiền?', '一张票多少钱？', '一張票多少錢？'),
(5, 3, 'I''m hungry.', 'i_am_hungry.mp3',
 'أنا جائع.', 'আমার খিদে পেয়েছে।', 'Ich habe Hunger.', 'Tengo hambre.', 'J''ai faim.', 'मुझे भूख लगी है।', 'Saya lapar.',
 'お腹がすきました。', '배고파요.', 'Estou com fome.', 'Я голоден.', 'หิวแล้ว', 'Tôi đói rồi.', '我饿了。', '我餓了。'),
(6, 3, 'The bill, please.', 'the_bill_please.mp3',
 'الحساب من فضلك.', 'বিলটা দিন।', 'Die Rechnung, bitte.', 'La cuenta, por favor.', 'L''addition, s''il vous plaît.', 'कृपया बिल ले आइए।', 'Minta bonnya.',
 'お会計をお願いします。', '계산서 주세요.', 'A conta, por favor.', 'Счёт, пожалуйста.', 'เช็กบิลด้วย', 'Cho tôi xin hóa đơn.', '请结账。', '請結帳。');

CREATE TABLE MostWords (
    id INTEGER PRIMARY KEY,
    catID INTEGER NOT NULL,
    en TEXT NOT NULL,
    audio TEXT,
    favorite TEXT NOT NULL DEFAULT '0',
    ar TEXT, bn TEXT, de TEXT, es TEXT, fr TEXT, hi TEXT, bi TEXT, ja TEXT,
    ko TEXT, pt TEXT, ru TEXT, th TEXT, vi TEXT, cn TEXT, tw TEXT
);

INSERT INTO MostWords (id, catID, en, audio, ar, bn, de, es, fr, hi, bi, ja, ko, pt, ru, th, vi, cn, tw) VALUES
(1, 1, 'family', 'family.mp3',
 'عائلة', 'পরিবার', 'Familie', 'familia', 'famille', 'परिवार', 'keluarga', '家族', '가족', 'família', 'семья', 'ครอบครัว', 'gia đình', '家庭', '家庭'),
(2, 1, 'friend', 'friend.mp3',
 'صديق', 'বন্ধু', 'Freund', 'amigo', 'ami', 'दोस्त', 'teman', '友だち', '친구', 'amigo', 'друг', 'เพื่อน', 'bạn', '朋友', '朋友'),
(3, 2, 'airport', 'airport.mp3',
 'مطار', 'বিমানবন্দর', 'Flughafen', 'aeropuerto', 'aéroport', 'हवाई अड्डा', 'bandara', '空港', '공항', 'aeroporto', 'аэропорт', 'สนามบิน', 'sân bay', '机场', '機場'),
(4, 2, 'hotel', 'hotel.mp3',
 'فندق', 'হোটেল', 'Hotel', 'hotel', 'hôtel', 'होटल', 'hotel', 'ホテル', '호텔', 'hotel', 'гостиница', 'โรงแรม', 'khách sạn', '酒店', '飯店'),
(5, 3, 'water', 'water.mp3',
 'ماء', 'পানি', 'Wasser', 'agua', 'eau', 'पानी', 'air', '水', '물', 'água', 'вода', 'น้ำ', 'nước', '水', '水'),
(6, 3, 'bread', 'bread.mp3',
 'خبز', 'রুটি', 'Brot', 'pan', 'pain', 'ब्रेड', 'roti', 'パン', '빵', 'pão', 'хлеб', 'ขนมปัง', 'bánh mì', '面包', '麵包');

-- Idioms (menu 10). "**newline**" in desc becomes a line break.
CREATE TABLE Idioms (
    id INTEGER PRIMARY KEY,
    title TEXT NOT NULL,
    desc TEXT NOT NULL,
    example TEXT NOT NULL,
    favorite TEXT NOT NULL DEFAULT '0'
);

INSERT INTO Idioms (id, title, desc, example) VALUES
(1, 'Break the ice', 'To start a conversation in a relaxed way.**newline**Often used when people meet for the first time.', 'He told a joke to break the ice.'),
(2, 'Piece of cake', 'Something very easy to do.', 'The test was a piece of cake.'),
(3, 'Under the weather', 'Feeling a little ill.', 'I''m feeling under the weather today.');

-- Topics (menu 11) and their phrases; TopicId is the topic id.
CREATE TABLE Topics (
    id INTEGER PRIMARY KEY,
    title TEXT NOT NULL,
    desc TEXT,
    favorite TEXT NOT NULL DEFAULT '0'
);

INSERT INTO Topics (id, title, desc) VALUES
(1, 'Shopping', 'Phrases for buying things in shops.'),
(2, 'At the airport', 'Phrases for checking in and boarding a flight.'),
(3, 'At the doctor', 'Phrases for saying how you feel.');

CREATE TABLE TopicPhrases (
    id INTEGER PRIMARY KEY,
    TopicId INTEGER NOT NULL,
    sentence TEXT NOT NULL,
    explaination TEXT,
    favorite TEXT NOT NULL DEFAULT '0'
);

INSERT INTO TopicPhrases (id, TopicId, sentence, explaination) VALUES
(1, 1, 'How much does this cost?', 'Asking the price of something.'),
(2, 1, 'Can I try this on?', 'Asking to wear clothes before you buy them.'),
(3, 1, 'Do you take credit cards?', 'Asking how you can pay.'),
(4, 2, 'Where is the check-in desk?', 'Finding where to leave your bags and get a boarding pass.'),
(5, 2, 'What time does boarding start?', 'Asking when you can get on the plane.'),
(6, 2, 'I''d like a window seat, please.', 'Asking for a seat next to the window.'),
(7, 3, 'I have a headache.', 'Telling the doctor that your head hurts.'),
(8, 3, 'I''ve had a fever since yesterday.', 'Saying how long you have been ill.'),
(9, 3, 'Do I need a prescription?', 'Asking if you need a note from the doctor to buy medicine.');

-- Idioms by topic (menu 15); name is the topic.
CREATE TABLE TopicIdioms (
    id INTEGER PRIMARY KEY,
    name TEXT NOT NULL,
    title TEXT NOT NULL,
    desc TEXT,
    example TEXT,
    favorite TEXT NOT NULL DEFAULT '0'
);

INSERT INTO TopicIdioms (id, name, title, desc, example) VALUES
(1, 'Money', 'Cost an arm and a leg', 'To be very expensive.', 'That new phone cost an arm and a leg.'),
(2, 'Money', 'Save for a rainy day', 'To keep money for a time when you might need it.', 'I put a little aside each month to save for a rainy day.'),
(3, 'Animals', 'Let the cat out of the bag', 'To tell a secret by mistake.', 'She let the cat out of the bag about the party.'),
(4, 'Animals', 'The elephant in the room', 'An obvious problem that nobody talks about.', 'His late arrivals were the elephant in the room.'),
(5, 'Food', 'Spill the beans', 'To tell people secret information.', 'Come on, spill the beans! Who is your new friend?'),
(6, 'Food', 'Bring home the bacon', 'To earn money for your family.', 'She works hard to bring home the bacon.');

-- Irregular verbs (menu 12). "<br>" in definition becomes a line break.
CREATE TABLE IVerbsFull (
    id INTEGER PRIMARY KEY,
    baseform TEXT NOT NULL,
    pastsimple TEXT,
    pastpart TEXT,
    person3rd TEXT,
    gerund TEXT,
    definition TEXT NOT NULL
);

INSERT INTO IVerbsFull (id, baseform, pastsimple, pastpart, person3rd, gerund, definition) VALUES
(1, 'go', 'went', 'gone', 'goes', 'going', 'To move from one place to another.<br>To leave.'),
(2, 'eat', 'ate', 'eaten', 'eats', 'eating', 'To put food in your mouth and swallow it.'),
(3, 'write', 'wrote', 'written', 'writes', 'writing', 'To put letters or words on paper or a screen.<br>To create a book, song or message.'),
(4, 'take', 'took', 'taken', 'takes', 'taking', 'To get hold of something.<br>To carry something with you.');

-- Proverbs (menu 13).
CREATE TABLE Proverbs (
    id INTEGER PRIMARY KEY,
    title TEXT NOT NULL,
    desc TEXT,
    favorite TEXT NOT NULL DEFAULT '0'
);

INSERT INTO Proverbs (id, title, desc) VALUES
(1, 'Actions speak louder than words.', 'What you do matters more than what you say.'),
(2, 'Better late than never.', 'It is better to do something late than not at all.'),
(3, 'Practice makes perfect.', 'Doing something often is the way to become good at it.');

-- Slang (menu 14).
CREATE TABLE Slangs (
    id INTEGER PRIMARY KEY,
    title TEXT NOT NULL,
    definition TEXT NOT NULL,
    example TEXT NOT NULL
);

INSERT INTO Slangs (id, title, definition, example) VALUES
(1, 'Hang out', 'To spend time with friends in a relaxed way.', 'Do you want to hang out this weekend?'),
(2, 'Chill', 'Relaxed and calm.', 'Don''t worry, he''s really chill.'),
(3, 'Broke', 'Having no money.', 'I can''t come to the cinema, I''m broke.');

-- Phrasal verbs (menu 16), SAT (17), GRE (18) and GMAT (19) words.
CREATE TABLE PhrasalVerb (
    id INTEGER PRIMARY KEY,
    title TEXT NOT NULL,
    definition TEXT,
    example TEXT,
    favorite TEXT NOT NULL DEFAULT '0'
);

INSERT INTO PhrasalVerb (id, title, definition, example) VALUES
(1, 'Give up', 'To stop trying.', 'Don''t give up, you''re almost there!'),
(2, 'Look after', 'To take care of someone or something.', 'Can you look after my cat this weekend?'),
(3, 'Turn down', 'To refuse an offer.', 'She turned down the job offer.');

CREATE TABLE Sat (
    id INTEGER PRIMARY KEY,
    title TEXT NOT NULL,
    definition TEXT,
    example TEXT,
    favorite TEXT NOT NULL DEFAULT '0'
);

INSERT INTO Sat (id, title, definition, example) VALUES
(1, 'abate', 'to become less strong', 'The storm began to abate after midnight.'),
(2, 'candid', 'honest and direct', 'Thank you for your candid answer.'),
(3, 'diligent', 'showing care and effort in your work', 'She is a diligent student who never misses a class.');

CREATE TABLE gre (
    id INTEGER PRIMARY KEY,
    title TEXT NOT NULL,
    definition TEXT,
    sentence TEXT,
    favorite TEXT NOT NULL DEFAULT '0'
);

INSERT INTO gre (id, title, definition, sentence) VALUES
(1, 'laconic', 'using very few words', 'His laconic reply ended the conversation.'),
(2, 'ephemeral', 'lasting for a very short time', 'Fame on social media is often ephemeral.'),
(3, 'obdurate', 'stubbornly refusing to change your mind', 'He remained obdurate despite all our arguments.');

CREATE TABLE gmat (
    id INTEGER PRIMARY KEY,
    title TEXT NOT NULL,
    meaning TEXT,
    favorite TEXT NOT NULL DEFAULT '0'
);

INSERT INTO gmat (id, title, meaning) VALUES
(1, 'mitigate', 'to make something less severe'),
(2, 'feasible', 'possible and practical to do'),
(3, 'leverage', 'to use something to its best advantage');

-- Tenses (menu 20), grammar (21) and grammar usage (22): content is a page of HTML.
CREATE TABLE Tenses (
    id INTEGER PRIMARY KEY,
    title TEXT NOT NULL,
    content TEXT
);

INSERT INTO Tenses (id, title, content) VALUES
(1, 'Present simple', '<h3>Present simple</h3><p>We use the present simple for <b>habits</b> and facts.</p><p>Example: <i>She drinks tea every morning.</i></p>'),
(2, 'Past simple', '<h3>Past simple</h3><p>We use the past simple for <b>finished</b> actions in the past.</p><p>Example: <i>I visited Paris last year.</i></p>'),
(3, 'Future with will', '<h3>Future with will</h3><p>We use <b>will</b> for predictions and for decisions made at the moment of speaking.</p><p>Example: <i>I''ll help you with your bags.</i></p>');

CREATE TABLE grammars (
    id INTEGER PRIMARY KEY,
    name TEXT NOT NULL,
    content TEXT,
    favorite TEXT NOT NULL DEFAULT '0'
);

INSERT INTO grammars (id, name, content) VALUES
(1, 'Articles: a, an, the', '<h3>Articles</h3><p>Use <b>a</b> before a consonant sound and <b>an</b> before a vowel sound: a book, an apple.</p><p>Use <b>the</b> when the listener knows which thing you mean.</p>'),
(2, 'Countable and uncountable nouns', '<h3>Countable and uncountable nouns</h3><p>Countable nouns have a plural: one chair, two chairs. Uncountable nouns do not: water, <b>advice</b>.</p><p>Use <b>many</b> with countable nouns and <b>much</b> with uncountable nouns.</p>'),
(3, 'Comparative adjectives', '<h3>Comparative adjectives</h3><p>Add <b>-er</b> to short adjectives: tall, <b>taller</b>.</p><p>Use <b>more</b> with long adjectives: more expensive.</p>');

CREATE TABLE gramuse (
    id INTEGER PRIMARY KEY,
    title TEXT NOT NULL,
    content TEXT
);

INSERT INTO gramuse (id, title, content) VALUES
(1, 'Make or do?', '<h3>Make or do?</h3><p>Use <b>make</b> for creating something: make a cake, make a decision.</p><p>Use <b>do</b> for tasks and jobs: do your homework, do the dishes.</p>'),
(2, 'Say or tell?', '<h3>Say or tell?</h3><p><b>Say</b> something: She said hello.</p><p><b>Tell</b> someone something: She told me a story.</p>'),
(3, 'Since or for?', '<h3>Since or for?</h3><p>Use <b>since</b> with a point in time: since Monday.</p><p>Use <b>for</b> with a period of time: for three days.</p>');

-- Vocabulary (menu 23): meaning is a short HTML note.
CREATE TABLE vocabs (
    id INTEGER PRIMARY KEY,
    word TEXT NOT NULL,
    meaning TEXT,
    favorite TEXT NOT NULL DEFAULT '0'
);

INSERT INTO vocabs (id, word, meaning) VALUES
(1, 'appointment', '<b>appointment</b> (noun)<br>An arranged time to meet someone.<br><i>I have a dentist appointment at three.</i>'),
(2, 'borrow', '<b>borrow</b> (verb)<br>To take something that you will give back later.<br><i>Can I borrow your pen?</i>'),
(3, 'delicious', '<b>delicious</b> (adjective)<br>Having a very good taste.<br><i>This soup is delicious!</i>'),
(4, 'schedule', '<b>schedule</b> (noun)<br>A plan of times when things will happen.<br><i>What is your schedule for tomorrow?</i>');

-- Pronunciation (menu 24): sounds grouped by category, and example words per sound
-- (pronun_detail.catID is the pronun id). audio is a full URL.
CREATE TABLE pronun (
    id INTEGER PRIMARY KEY,
    category TEXT NOT NULL,
    title TEXT NOT NULL,
    audio TEXT,
    image TEXT,
    content TEXT,
    desc TEXT
);

INSERT INTO pronun (id, category, title, audio, image, content, desc) VALUES
(1, 'Vowels', '/iː/ as in see', 'https://media.example/pronunciation/long_e.mp3', 'long_e.png',
 'A long vowel.', 'Spread your lips as if smiling and hold the sound.'),
(2, 'Vowels', '/ɪ/ as in sit', 'https://media.example/pronunciation/short_i.mp3', 'short_i.png',
 'A short vowel.', 'Relax your lips and keep the sound short.'),
(3, 'Vowels', '/æ/ as in cat', 'https://media.example/pronunciation/ae.mp3', 'ae.png',
 'A short vowel.', 'Open your mouth wide and keep your tongue low.'),
(4, 'Consonants', '/θ/ as in think', 'https://media.example/pronunciation/theta.mp3', 'theta.png',
 'A voiceless consonant.', 'Put your tongue between your teeth and blow air out.'),
(5, 'Consonants', '/ð/ as in this', 'https://media.example/pronunciation/eth.mp3', 'eth.png',
 'A voiced consonant.', 'Put your tongue between your teeth and use your voice.');

CREATE TABLE pronun_detail (
    id INTEGER PRIMARY KEY,
    catID INTEGER NOT NULL,
    content TEXT NOT NULL,
    audio TEXT
);

INSERT INTO pronun_detail (id, catID, content, audio) VALUES
(1, 1, 'see', 'https://media.example/pronunciation/see.mp3'),
(2, 1, 'tree', 'https://media.example/pronunciation/tree.mp3'),
(3, 1, 'green', 'https://media.example/pronunciation/green.mp3'),
(4, 2, 'sit', 'https://media.example/pronunciation/sit.mp3'),
(5, 2, 'big', 'https://media.example/pronunciation/big.mp3'),
(6, 2, 'fish', 'https://media.example/pronunciation/fish.mp3'),
(7, 3, 'cat', 'https://media.example/pronunciation/cat.mp3'),
(8, 3, 'hat', 'https://media.example/pronunciation/hat.mp3'),
(9, 4, 'think', 'https://media.example/pronunciation/think.mp3'),
(10, 4, 'three', 'https://media.example/pronunciation/three.mp3'),
(11, 5, 'this', 'https://media.example/pronunciation/this.mp3'),
(12, 5, 'mother', 'https://media.example/pronunciation/mother.mp3');

COMMIT;

PRAGMA user_version = 1;
