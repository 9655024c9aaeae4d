set a {
